package unnamed;

/**
 * A producer: the subscriber asks it for n more items.
 */
public interface Producer {
    void request(long n);
}
