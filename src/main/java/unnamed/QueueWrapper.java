package unnamed;

/**
 *
 * Wraps a {@link DisposableReference}.
 */
public final class QueueWrapper implements Queue2 {

    public final DisposableReference queue = new DisposableReference();

    @Override
    public boolean isEmpty() {
        // Empty means the reference is disposed; clear() disposes it.
        return queue.isDisposed();
    }

    @Override
    public void clear() {
        queue.dispose();
    }
}
