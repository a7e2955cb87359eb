package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SharedStateHolder {
    public static final SharedStateHolder INSTANCE = new SharedStateHolder();
    public final AtomicReference<PurchaseState> value;

    public SharedStateHolder() {
        value = new AtomicReference<>();
    }

    public PurchaseState getValue() {
        if (value.get() == null) {
            // Sets UNSPECIFIED only while the value is still null, so a state stored concurrently
            // by another thread is kept.
            value.compareAndSet(null /* expected */, PurchaseState.UNSPECIFIED);
        }
        return value.get();
    }
}
