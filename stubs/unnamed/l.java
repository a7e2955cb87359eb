// Stand-in for Play Billing's product-details timeout (the billing library is not served).
package unnamed;

public class l implements Runnable {
    public final t listener;

    public l(f client, t listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // -3: service timeout.
        listener.a(-3, null);
    }
}
