package unnamed;

/**
 *
 * Wraps a {@link DisposableReference}.
 */
public final class QueueWrapper implements Subscription {

    public final DisposableReference queue = new DisposableReference();

    @Override
    public boolean isUnsubscribed() {
        // Unsubscribed means the reference is disposed; unsubscribe() disposes it.
        return queue.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        queue.unsubscribe();
    }
}
