package unnamed;

/**
 * Sits between the producer index and the consumer index of the array queues.
 */
public abstract class BaseQueue<E> extends ProducerIndexQueue<E> {
    public BaseQueue(int capacity) {
        super(capacity);
    }
}
