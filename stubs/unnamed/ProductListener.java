// Stand-in for Play Billing's purchases listener, as BillingClient names it (the billing library
// is not served).
package unnamed;

import java.util.List;

public interface ProductListener {
    void onProductsLoaded(int responseCode, List<PurchaseItem> purchases);
}
