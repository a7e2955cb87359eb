// Stand-in for Play Billing's purchase (the billing library is not served).
package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class q {
    /** The purchase data. */
    public final JSONObject c;

    public q(String sku) {
        c = new JSONObject(Collections.singletonMap("productId", sku));
    }

    /** The product id. */
    public String a() {
        return c.optString("productId");
    }

    /** The purchases that a query found. */
    public static class Result {
        public final List<q> a = new ArrayList<>();
    }
}
