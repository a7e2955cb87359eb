// Stand-in for Play Billing's purchase, as BillingClient names it (the billing library is not
// served).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItem {
    public final String sku;

    public PurchaseItem(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** The purchases that a query found. */
    public static class Builder {
        public final List<PurchaseItem> purchases = new ArrayList<>();
    }
}
