// Stand-in for Play Billing's product-details listener, as SkuDetailsQuery names it (the billing
// library is not served).
package unnamed;

import java.util.List;

public interface SkuDetailsListener {
    void onSkuDetailsResponse(int responseCode, List<SkuItem> details);
}
