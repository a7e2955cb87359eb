/*
 * Implements a bounded queue over the ring buffer, indices and producer-index cache inherited from
 * ProducerIndexCacheQueue. offer advances the producer index with a plain read and an ordered
 * write and no CAS, so only one thread may offer at a time. poll claims a slot by CAS on the
 * consumer index, which lets several threads poll concurrently. A consumer clears its slot only
 * after claiming it. A producer that wraps onto a slot still being cleared spins until that slot
 * is null.
 */
package unnamed;

/**
 * A bounded queue backed by a pre-allocated array.
 */
public final class SpmcArrayQueue extends ProducerIndexCacheQueue {

    public SpmcArrayQueue(int cap) {
        super(cap);
    }

    @Override
    public boolean offer(Object t) {
        if (t == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        Object[] buffer = this.buffer;

        long mask = this.mask;
        long pi = this.producerIndex;

        long offset = elementOffset(pi);
        Object emptyOffer = loadVolatile(buffer, offset);

        // A non-null slot means either the queue is full or a consumer has claimed the slot but
        // not yet cleared it. Full means the producer is more than mask ahead, for example mask 7
        // with pi - ci = 8. In the other case the producer waits.
        if (emptyOffer != null) {
            if (pi - consumerIndex > mask) {
                return false;
            } else {
                for (; ; ) {
                    emptyOffer = loadVolatile(buffer, offset);
                    if (emptyOffer == null) {
                        break;
                    }
                }
            }
        }
        storeElement(buffer, offset, t);
        // The ordered store makes the element visible before consumers can see the new index.
        setProducerIndexOrdered(pi + 1L);
        return true;
    }

    @Override
    public Object peek() {
        Object value;

        // The cache holds the last producer index seen, so producerIndex is reread only when the
        // consumer catches up.
        long cachedProducerIndex = producerIndexCache;
        long ci;
        do {
            ci = consumerIndex;
            if (ci >= cachedProducerIndex) {
                long currentProducerIndex = producerIndex;
                if (ci >= currentProducerIndex) {
                    return null;
                } else {
                    producerIndexCache = currentProducerIndex;
                }
            }

            // A null slot below the producer index means a competing consumer already took and
            // cleared it, so the loop retries with a fresh consumerIndex.
            long offset = elementOffset(ci);
            value = loadVolatile(buffer, offset);
        } while (value == null);

        return value;
    }

    @Override
    public Object poll() {
        long cachedProducerIndex = producerIndexCache;
        long ci;
        for (; ; ) {
            ci = consumerIndex;
            if (ci >= cachedProducerIndex) {
                long currentProducerIndex = producerIndex;

                if (ci >= currentProducerIndex) {
                    return null;
                } else {
                    producerIndexCache = currentProducerIndex;
                }
            }
            // Losing the CAS to another consumer restarts with the current consumerIndex; winning
            // gives this thread sole ownership of slot ci.
            if (casConsumerIndex(ci, ci + 1L)) {
                break;
            }
        }

        long offset = elementOffset(ci);

        Object[] buffer = this.buffer;

        final Object e = loadPlain(buffer, offset);
        // Clearing the slot after reading it returns the slot to the producer, which waits on
        // non-null slots.
        storeElement(buffer, offset, null);

        return e;
    }

    @Override
    public boolean isEmpty() {
        return consumerIndex == producerIndex;
    }

    @Override
    public int size() {
        // Retries until the consumer index is unchanged around the producer read.
        long before = consumerIndex;
        for (; ; ) {
            final long currentProducerIndex = producerIndex;
            final long after = consumerIndex;

            if (before == after) {
                // A consumerIndex that is unchanged around the producer read gives a consistent
                // count; ci 3 and pi 7 give 4.
                return (int) (currentProducerIndex - after);
            }
            before = after;
        }
    }

}
