package unnamed;

/**
 * An object that is reset when it goes back to its pool.
 */
public interface Poolable {
    void reset();
}
