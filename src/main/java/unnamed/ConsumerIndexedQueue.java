package unnamed;

import rx.internal.util.unsafe.UnsafeAccess;

/** Holds the consumer index of the queue. */
public abstract class ConsumerIndexedQueue<E> extends BaseQueue<E>
{
    /** The offset of the consumerIndex variable */
    public static final long consumerIndexOffset = UnsafeAccess.addressOf(ConsumerIndexedQueue.class, "consumerIndex");
    /** The current index to remove an item from the queue. */
    public long consumerIndex;

    /**
     * The capacity goes unchanged to BaseQueue; consumerIndex starts at zero.
     */
    public ConsumerIndexedQueue(final int capacity)
    {
        super(capacity);
    }
}
