/*
 * Abstract ArrayQueueBase subclass that passes its int argument straight to the parent
 * constructor.
 */
package unnamed;

public abstract class PaddedArrayQueue<E> extends ArrayQueueBase<E> {
    public PaddedArrayQueue(int i) {
        super(i);
    }
}
