package unnamed;

import rx.internal.util.unsafe.UnsafeAccess;

/**
 * Array queue of objects whose consumers claim an index by compare-and-set.
 */
public abstract class CasConsumerIndexQueue extends ConsumerIndexedQueue<Object> {
    public CasConsumerIndexQueue(int capacity) {
        super(capacity);
    }

    public final boolean casConsumerIndex(long expect, long update) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, consumerIndexOffset, expect, update);
    }
}
