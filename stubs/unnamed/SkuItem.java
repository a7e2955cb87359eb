// Stand-in for Play Billing's product details, as SkuDetailsQuery names them (the billing library
// is not served).
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SkuItem extends EventSource {
    public final String json;
    public final JSONObject details;

    public SkuItem(String json) throws JSONException {
        this.json = json;
        this.details = new JSONObject(json);
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }

    public static class QueryResult extends SkuDetails.SkuDetailsResult {
        public QueryResult(int responseCode, List<SkuItem> items) {
            super(items, responseCode);
        }
    }
}
