// Stand-in for Play Billing's consume listener (the billing library is not served).
package unnamed;

public interface p {
    void a(int responseCode, String purchaseToken);
}
