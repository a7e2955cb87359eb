/*
 * Base for fixed-size queues over an atomic array whose length is a power of two, so subclasses
 * can find a slot by masking a position.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReferenceArray;

import rx.internal.util.unsafe.Pow2;

public abstract class BoundedQueue<E> extends AbstractQueue<E> {
    public final int mask;
    public final AtomicReferenceArray<E> buffer;

    public BoundedQueue(int capacity) {
        // Capacity 5 rounds up to 8, giving mask 7, so position 13 lands in slot 13 & 7 = 5.
        int size = Pow2.roundToPowerOfTwo(capacity);
        this.mask = size - 1;
        this.buffer = new AtomicReferenceArray<>(size);
    }

    @Override
    public void clear() {
        while (this.poll() != null || !isEmpty());
    }

    @Override
    public Iterator<E> iterator() { throw new UnsupportedOperationException(); }
}
