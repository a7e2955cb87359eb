package unnamed;

/**
 * Something that can be released: a subscription, a scheduled action or a worker.
 */
public interface Queue2 {
    void unsubscribe();

    boolean isUnsubscribed();
}
