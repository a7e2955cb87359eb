package unnamed;

/**
 * A scheduler whose workers run each event at once on the calling thread.
 */
public class Observable extends ManagedExecutor {
    @Override
    public Worker createWorker() {
        return new Worker() {
            @Override
            public Queue2 schedule(Event event) {
                if (!isUnsubscribed()) event.call();
                return Disposed.INSTANCE;
            }
        };
    }
}
