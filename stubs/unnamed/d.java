// Stand-in for Play Billing's consume task (the billing library is not served): no purchase ever
// completes, so no token can be consumed.
package unnamed;

import java.util.concurrent.Callable;

public class d implements Callable<Void> {
    public final f client;
    public final String token;
    public final p listener;

    public d(f client, String token, p listener) {
        this.client = client;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public Void call() {
        // 8: item not owned.
        client.main.post(() -> listener.a(8, token));
        return null;
    }
}
