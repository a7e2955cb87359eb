package unnamed;

/**
 * The shared subscription that is already released.
 */
public enum Disposed implements Subscription {
    INSTANCE;

    @Override
    public void unsubscribe() {
        // Already released: there is nothing left to release.
    }

    @Override
    public boolean isUnsubscribed() {
        return true;
    }
}
