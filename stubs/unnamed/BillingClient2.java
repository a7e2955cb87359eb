// Stand-in for Play Billing's client, as BillingClient builds it (the billing library and store are
// not served): it connects, owns only what a test's own call put in f.owned, and every purchase
// ends unbought.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class BillingClient2 extends GameHost {
    public final ProductListener listener;
    public boolean ready;

    public BillingClient2(Context context, int versionMajor, int versionMinor, ProductListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(PurchaseListener purchaseListener) {
        ready = true;
        post(new IndexedRunnable(new GameHostCallbacks(purchaseListener::onPurchaseResult), 0));
    }

    @Override
    public int launchBillingFlow(Activity activity, RequestConfig params) {
        // 3: billing unavailable, there is no store to buy from.
        post(() -> listener.onProductsLoaded(3, null));
        return 3;
    }

    @Override
    public PurchaseItem.Builder querySkuDetails(String type) {
        PurchaseItem.Builder result = new PurchaseItem.Builder();
        for (String sku : f.owned) {
            result.purchases.add(new PurchaseItem(sku));
        }
        return result;
    }
}
