package unnamed;

/**
 * A producer: the subscriber asks it for n more items.
 */
public interface Subscription {
    void request(long n);
}
