package unnamed;

import java.util.AbstractQueue;

/**
 * Root of the array queues.
 */
public abstract class AbstractQueueBase<E> extends AbstractQueue<E> {
}
