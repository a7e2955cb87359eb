// Stand-in for Play Billing's consume timeout (the billing library is not served).
package unnamed;

public class e implements Runnable {
    public final p listener;
    public final String token;

    public e(f client, p listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void run() {
        // -3: service timeout.
        listener.a(-3, token);
    }
}
