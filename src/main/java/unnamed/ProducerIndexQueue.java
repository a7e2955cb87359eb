/*
 * Adds a volatile producerIndex, located once by field name, which setProducerIndexOrdered writes
 * with an ordered lazy store rather than a full volatile write.
 */
package unnamed;

import rx.internal.util.unsafe.UnsafeAccess;

public abstract class ProducerIndexQueue<E> extends PaddedArrayQueue<E> {
    public final static long producerIndexOffset = UnsafeAccess.addressOf(ProducerIndexQueue.class, "producerIndex");
    public volatile long producerIndex;

    public ProducerIndexQueue(int capacity) {
        super(capacity);
    }

    public final void setProducerIndexOrdered(long newIndex) {
        UnsafeAccess.UNSAFE.putOrderedLong(this, producerIndexOffset, newIndex);
    }

}
