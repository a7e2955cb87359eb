/*
 * Holds one process-wide AndroidSchedulersHook, lazily defaulting to UNSPECIFIED.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RxAndroidPlugins {
    public static final RxAndroidPlugins INSTANCE = new RxAndroidPlugins();
    public final AtomicReference<AndroidSchedulersHook> value;

    public RxAndroidPlugins() {
        value = new AtomicReference<>();
    }

    public AndroidSchedulersHook getValue() {
        if (value.get() == null) {
            // compareAndSet keeps a hook that another thread stored concurrently instead of
            // overwriting it.
            value.compareAndSet(null /* expected */, AndroidSchedulersHook.UNSPECIFIED);
        }
        return value.get();
    }
}
