// Stand-in for Play Billing's product-details result holder, as DeliveryRunnable names it (the
// billing library is not served).
package unnamed;

import java.util.List;

public class SkuDetails {
    public static class SkuDetailsResult {
        public final List<SkuItem> first;
        public final int second;

        public SkuDetailsResult(List<SkuItem> first, int second) {
            this.first = first;
            this.second = second;
        }
    }
}
