// Stand-in for Play Billing's client (the billing library and store are not served): it connects,
// owns nothing, and every purchase ends unbought. Only a test's own call adds to owned.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class f extends c {
    /** Product ids owned; both billing clients read it. */
    public static final List<String> owned = new ArrayList<>();

    public final Handler main = new Handler(Looper.getMainLooper());
    public final r listener;
    public boolean ready;

    public f(Context context, r listener) {
        this.listener = listener;
    }

    @Override
    public boolean a() {
        return ready;
    }

    @Override
    public void a(final n stateListener) {
        ready = true;
        main.post(() -> stateListener.g(0));
    }

    @Override
    public int a(Activity activity, o params) {
        // 3: billing unavailable, there is no store to buy from.
        main.post(() -> listener.b(3, null));
        return 3;
    }

    @Override
    public q.Result a(String skuType) {
        q.Result result = new q.Result();
        for (String sku : owned) {
            result.a.add(new q(sku));
        }
        return result;
    }

    /** Runs the task at once; it cannot time out. */
    public <T> Future<T> a(Callable<T> task, long timeoutMillis, Runnable onTimeout) {
        FutureTask<T> future = new FutureTask<>(task);
        future.run();
        return future;
    }
}
