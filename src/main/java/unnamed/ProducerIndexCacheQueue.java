/*
 * Abstract queue base that adds a volatile cached producer index to CasConsumerIndexQueue.
 */
package unnamed;

public abstract class ProducerIndexCacheQueue extends CasConsumerIndexQueue {
    public volatile long producerIndexCache;

    public ProducerIndexCacheQueue(int size) {
        super(size);
    }

}
