package unnamed;

import java.util.ArrayDeque;

/**
 * A pool of reusable objects; the recycler prepares each object given back for its next use.
 */
public final class ObjectPool<T> {
    public final PoolRecycler recycler;
    public final ArrayDeque<T> free = new ArrayDeque<>();

    public ObjectPool(PoolRecycler recycler) {
        this.recycler = recycler;
    }

    public static <T> ObjectPool<T> create(PoolRecycler recycler) {
        return new ObjectPool<>(recycler);
    }

    /**
     * A pooled object, or null when none is free.
     */
    public synchronized T acquire() {
        return free.poll();
    }

    public synchronized void release(T object) {
        recycler.recycle(object);
        free.push(object);
    }

    public interface PoolRecycler {
        void recycle(Object object);
    }
}
