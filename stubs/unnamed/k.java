// Stand-in for Play Billing's product-details query (the billing library and store are not
// served): there is no store, so it finds no products and no prices.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class k implements Callable<Void> {
    public final f client;
    public final t listener;

    public k(f client, String skuType, List<String> skus, t listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.main.post(() -> listener.a(0, new ArrayList<s>()));
        return null;
    }
}
