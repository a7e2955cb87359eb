package unnamed;

/**
 * Something that can be released: a subscription, a scheduled action or a worker.
 */
public interface Subscription {
    void unsubscribe();

    boolean isUnsubscribed();
}
