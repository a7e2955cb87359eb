package unnamed;

import java.util.Iterator;

import rx.internal.util.unsafe.Pow2;
import rx.internal.util.unsafe.UnsafeAccess;

/**
 * Base class for array backed queues.
 * It gives:
 * <ol>
 *     <li>Initialisation of the backing array rounded to the next power of 2
 *     <li>Element offset calculation from an index
 *     <li>Plain, volatile and ordered loads and stores on the buffer
 * </ol>
 *
 * @param <E> the element type
 */
public abstract class ArrayQueueBase<E> extends AbstractQueueBase<E> {
    /*
     * Index mask; the capacity is a power of 2.
     */
    public final long mask;
    // accessed through Unsafe
    public final E[] buffer;

    public ArrayQueueBase(int capacity) {
        // Rounding to a power of two lets index & mask replace a modulo. A capacity of 10 becomes
        // 16 with mask 15, so index 17 maps to slot 1.
        int roundedCapacity = Pow2.roundToPowerOfTwo(capacity);
        mask = roundedCapacity - 1;
        // Each logical slot spans 2^sparseShift array entries. The 64 extra entries cover the 32
        // entries that arrayBase skips at the front plus 32 after the last slot.
        int maxSize = roundedCapacity << sparseShift;
        // extra slots as padding
        buffer = (E[]) new Object[maxSize + 64];
    }

    public final long elementOffset(long index) {
        // With 4-byte references, sparseShift 0 and mask 15, index 17 lands at arrayBase + 4
        // bytes.
        return arrayBase + ((index & mask) << indexShift);
    }

    /**
     * A plain store (no ordering/fences) of an element to the queue
     *
     * @param buffer  the buffer
     * @param offset  the offset into the buffer
     * @param element the element to place into the buffer
     */
    public final void storeElement(final E[] buffer, long offset, E element) {
        UnsafeAccess.UNSAFE.putObject(buffer, offset, element);
    }

    /**
     * The sparse shift to use for the current configuration.
     */
    public static final int sparseShift = Integer.getInteger("sparse.shift", 0);

    /**
     * The base offset for the first element in the queue.
     */
    public static final long arrayBase;

    /**
     * Shift turning a masked index into a byte offset.
     */
    public static int indexShift;

    static {
        // sparseShift is read here, so its declaration must stay above this block to be
        // initialised first. A 4-byte reference gives shift 2 and an 8-byte reference gives shift
        // 3. arrayBase then skips 32 references of padding, which is 128 bytes with 4-byte
        // references.
        final int scale = UnsafeAccess.UNSAFE.arrayIndexScale(Object[].class);
        if (4 == scale) {
            indexShift = 2;
        } else if (8 == scale) {
            indexShift = 3;
        } else {
            throw new IllegalStateException("Unknown pointer size");
        }
        indexShift += sparseShift;
        arrayBase = UnsafeAccess.UNSAFE.arrayBaseOffset(Object[].class) + (32 << (indexShift - sparseShift));
    }

    /**
     * {@inheritDoc} <br>
     * <p>
     * IMPLEMENTATION NOTES:<br>
     * This is an O(n) operation and simply successively polls until the queue is empty.
     *
     * @see Queue#clear()
     */
    @Override
    public void clear() {
        // Keeps polling while isEmpty still reports elements even after poll returned null, so the
        // loop ends only when both agree the queue is empty.
        while (poll() != null || !isEmpty())
            ;

    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    public final E loadVolatile(E[] buffer, long index) {
        return (E) UnsafeAccess.UNSAFE.getObjectVolatile(buffer, index);
    }


    public final void storeOrdered(E[] buffer, long index, E element) {
        // This ordered store makes earlier writes visible before the element, without a full
        // fence.
        UnsafeAccess.UNSAFE.putOrderedObject(buffer, index, element);
    }


    public final E loadPlain(E[] buffer, long index) {
        return (E) UnsafeAccess.UNSAFE.getObject(buffer, index);
    }
}
