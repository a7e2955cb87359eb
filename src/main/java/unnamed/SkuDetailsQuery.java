/*
 * Asks a billing service, as a Callable, for the details of a list of SKUs and hands the outcome
 * back through the host. call() sends the SKU ids in chunks of at most 20 and turns each returned
 * JSON string into a SkuItem. It stops at the first failure and picks a result code and item list
 * for that case. The chosen result is wrapped in a DeliveryRunnable together with this query and
 * posted to the GameHost, while call() itself returns null.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public class SkuDetailsQuery implements Callable {

    public final GameHost client;

    public final String skuType;

    /**
     * Read as SKU id strings; each chunk is copied out of it into a new ArrayList<String> for the
     * request bundle.
     */
    public final List skuList;

    /**
     * call() does not read it; the whole query object is handed to DeliveryRunnable instead.
     */
    public final SkuDetailsListener listener;

    public SkuDetailsQuery(GameHost client, String skuType, List skuList,
            SkuDetailsListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skuList = skuList;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Collects the parsed items across all chunks, so each later chunk appends to the items of
        // the earlier ones.
        ArrayList<SkuItem> items = new ArrayList<>();
        int size = skuList.size();
        int start = 0;
        SkuItem.QueryResult result;
        query:
        while (true) {
            // Normal exit: every chunk was parsed, giving code 0 with all the items; an empty
            // skuList lands here at once with an empty list.
            if (start >= size) {
                result = new SkuItem.QueryResult(0, items);
                break;
            }
            // The SKUs are queried in chunks of at most 20
            int next = start + 20;
            // Example with 45 SKUs: the chunks cover [0,20), [20,40) and [40,45), after which
            // start becomes 60 and the loop ends.
            int end = next > size ? size : next;
            ArrayList<String> chunk = new ArrayList<String>(skuList.subList(start, end));
            Bundle request = new Bundle();
            request.putStringArrayList("ITEM_ID_LIST", chunk);
            request.putString("libraryVersion", "1.2.2");
            Bundle response;
            try {
                // Any exception from the remote call ends the whole query with code -1 and no item
                // list, even if earlier chunks succeeded.
                response = client.billingService.getSkuDetails(3, client.context.getPackageName(), skuType, request);
            } catch (Exception e) {
                BillingUtils.logWarn("BillingClient", "Got exception trying to query skuDetails: " + e + "; try to reconnect");
                result = new SkuItem.QueryResult(-1, null);
                break;
            }
            if (response == null) {
                BillingUtils.logWarn("BillingClient", "querySkuDetailsAsync got null sku details list");
                result = new SkuItem.QueryResult(4, null);
                break;
            }
            // Without a details list, the bundle's own response code decides the result; items
            // from earlier chunks are kept here, unlike in the null-list, null-bundle and
            // exception cases.
            if (!response.containsKey("DETAILS_LIST")) {
                int responseCode = BillingUtils.getResponseCode(response, "BillingClient");
                if (responseCode != 0) {
                    BillingUtils.logWarn("BillingClient", "getSkuDetails() failed. Response code: " + responseCode);
                    result = new SkuItem.QueryResult(responseCode, items);
                } else {
                    BillingUtils.logWarn("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a detail list.");
                    result = new SkuItem.QueryResult(6, items);
                }
                break;
            }
            ArrayList<String> detailsList = response.getStringArrayList("DETAILS_LIST");
            // The key is present but holds no list: code 4, and the items from earlier chunks are
            // discarded.
            if (detailsList == null) {
                BillingUtils.logWarn("BillingClient", "querySkuDetailsAsync got null response list");
                result = new SkuItem.QueryResult(4, null);
                break;
            }
            for (int i = 0; i < detailsList.size(); i++) {
                String json = detailsList.get(i);
                SkuItem item;
                try {
                    item = new SkuItem(json);
                } catch (JSONException e) {
                    BillingUtils.logWarn("BillingClient", "Got a JSON exception trying to decode SkuDetails");
                    result = new SkuItem.QueryResult(6, null);
                    // The label breaks out of both the item loop and the chunk loop, so one bad
                    // JSON entry fails the whole query with code 6 and no items.
                    break query;
                }
                BillingUtils.logVerbose("BillingClient", "Got sku details: " + item);
                items.add(item);
            }
            // Advances by the unclamped next; after the last chunk this passes size, which the
            // check at the loop head treats as done.
            start = next;
        }
        // The result reaches its receiver through the host's post, not through the return value of
        // call().
        client.post(new DeliveryRunnable(this, result));

        return null;
    }

}
