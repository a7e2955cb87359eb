/*
 * Delivers a stored SKU details result to the owning query's listener when run, passing the
 * result's second field before its first.
 */
package unnamed;

public class DeliveryRunnable implements Runnable {
    public final SkuDetailsQuery owner;
    public final SkuDetails.SkuDetailsResult event;

    public DeliveryRunnable(SkuDetailsQuery owner, SkuDetails.SkuDetailsResult result) {
        this.owner = owner;
        this.event = result;
    }

    public void run() {
        owner.listener.onSkuDetailsResponse(event.second, event.first);
    }
}
