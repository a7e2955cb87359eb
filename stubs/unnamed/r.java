// Stand-in for Play Billing's purchases listener (the billing library is not served).
package unnamed;

import java.util.List;

public interface r {
    void b(int responseCode, List<q> purchases);
}
