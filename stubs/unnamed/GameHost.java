// Stand-in for Play Billing's client internals that SkuDetailsQuery, ConsumeErrorRunnable and
// IndexedRunnable use (the billing library and store are not served): there is no billing service.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class GameHost extends BillingClient {
    public final Context context;
    public BillingService billingService;
    public final Handler main = new Handler(Looper.getMainLooper());

    public GameHost(Context context) {
        this.context = context;
    }

    public void post(Runnable runnable) {
        main.post(runnable);
    }

    public interface BillingService {
        Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus);
    }

    public interface Dispatcher {
        void dispatch(int responseCode);
    }

    /** Hands a setup result on. */
    public static class GameHostCallbacks {
        public final Dispatcher handler;

        public GameHostCallbacks(Dispatcher handler) {
            this.handler = handler;
        }
    }
}
