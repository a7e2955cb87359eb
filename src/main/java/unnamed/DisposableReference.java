/*
 * Holds one Subscription in an atomic slot; unsubscribing swaps in the Disposed sentinel and
 * unsubscribes the value it replaced.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DisposableReference extends AtomicReference<Subscription> implements Subscription {
    @Override
    public boolean isUnsubscribed() {
        return get() == Disposed.INSTANCE;
    }

    @Override
    public void unsubscribe() {
        if (get() != Disposed.INSTANCE) {
            // getAndSet hands the old value to exactly one racing caller, so the held subscription
            // is unsubscribed once.
            Subscription current = getAndSet(Disposed.INSTANCE);
            if (current != null && current != Disposed.INSTANCE) current.unsubscribe();
        }
    }
}
