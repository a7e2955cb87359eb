package unnamed;

/**
 * Built-in pool recycler that simply delegates to {@link Poolable#reset()}.
 *
 */
public enum ObjectRecycler implements ObjectPool.PoolRecycler {

    INSTANCE;

    public static final ObjectPool<Object> pool = ObjectPool.create(
            INSTANCE
    );

    @Override
    public void recycle(Object object) {
        // Every object recycled through this pool must implement Poolable, or a ClassCastException
        // is thrown.
        Poolable poolable = (Poolable) object;
        poolable.reset();
    }

}
