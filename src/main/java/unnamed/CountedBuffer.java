package unnamed;

public abstract class CountedBuffer extends BaseBuffer {
    /**
     * Volatile makes writes visible across threads, but increments are still not atomic.
     */
    public volatile long producerIndexCache;

    public CountedBuffer(int size) {
        super(size);
    }

}
