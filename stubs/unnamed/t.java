// Stand-in for Play Billing's product-details listener (the billing library is not served).
package unnamed;

import java.util.List;

public interface t {
    void a(int responseCode, List<s> details);
}
