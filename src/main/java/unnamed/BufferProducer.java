package unnamed;

import rx.internal.operators.BackpressureUtils;

/**
 * Adds the child's requests to the buffer subscriber's demand and starts a drain.
 */
public final class BufferProducer implements Producer {
    public final ObserveOnOperator.BufferSubscriber<?> parent;

    public BufferProducer(ObserveOnOperator.BufferSubscriber<?> parent) {
        this.parent = parent;
    }

    @Override
    public void request(long n) {
        if (n > 0L) {
            BackpressureUtils.getAndAddRequest(parent.requested, n);
            parent.schedule();
        }
    }
}
