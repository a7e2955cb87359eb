package unnamed;

public abstract class BoundedList<E> extends ArrayQueueBase<E> {
    /**
     * i goes unchanged to the ArrayQueueBase constructor.
     */
    public BoundedList(int i) {
        super(i);
    }
}
