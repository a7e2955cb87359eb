package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SharedStateHolder {
    public static final SharedStateHolder INSTANCE = new SharedStateHolder();
    public final AtomicReference<AndroidSchedulersHook> value;

    public SharedStateHolder() {
        value = new AtomicReference<>();
    }

    public AndroidSchedulersHook getValue() {
        if (value.get() == null) {
            // Sets UNSPECIFIED only while the value is still null, so a state stored concurrently
            // by another thread is kept.
            value.compareAndSet(null /* expected */, AndroidSchedulersHook.UNSPECIFIED);
        }
        return value.get();
    }
}
