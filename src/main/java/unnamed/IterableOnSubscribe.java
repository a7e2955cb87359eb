/*
 * Emits an iterable's elements to a subscriber only as fast as it requests them. An empty iterable
 * completes at once. Otherwise a producer counts outstanding demand in an AtomicLong, and only one
 * request call runs the emit loop at a time.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import rx.internal.operators.BackpressureUtils;

/**
 * Emits each element of the iterable as it is requested, then completes.
 */
public final class IterableOnSubscribe<T> implements Observable.OnSubscribe<T> {
    public final Iterable<? extends T> items;

    public IterableOnSubscribe(Iterable<? extends T> items) {
        this.items = items;
    }

    @Override
    public void call(final Subscriber<? super T> child) {
        // Each subscription takes its own iterator.
        final Iterator<? extends T> it = items.iterator();
        if (!it.hasNext()) {
            child.onCompleted();
            return;
        }
        child.setProducer(new Producer() {
            final AtomicLong requested = new AtomicLong();

            @Override
            public void request(long n) {
                // Only the call that raises the demand from zero emits; the others add to it.
                if (n <= 0L || BackpressureUtils.getAndAddRequest(requested, n) != 0L) return;
                long r = n;
                while (true) {
                    long emitted = 0L;
                    while (emitted != r) {
                        if (child.isUnsubscribed()) return;
                        child.onNext(it.next());
                        // Checking right after each onNext lets completion follow the last element
                        // without waiting for more demand.
                        if (!it.hasNext()) {
                            if (!child.isUnsubscribed()) child.onCompleted();
                            return;
                        }
                        emitted++;
                    }
                    // Demand added during the loop keeps r above zero: request(2), then request(3)
                    // while emitting, gives requested 5, and subtracting 2 leaves r = 3 for
                    // another pass.
                    r = requested.addAndGet(-emitted);
                    if (r == 0L) return;
                }
            }
        });
    }
}
