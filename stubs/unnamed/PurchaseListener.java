// Stand-in for Play Billing's connection listener, as BillingClient names it (the billing library
// is not served).
package unnamed;

public interface PurchaseListener {
    void onPurchaseResult(int responseCode);

    void showPurchaseError();
}
