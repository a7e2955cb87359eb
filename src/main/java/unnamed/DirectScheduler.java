package unnamed;

/**
 * A scheduler whose workers run each event at once on the calling thread.
 */
public class DirectScheduler extends Scheduler {
    @Override
    public Worker createWorker() {
        return new Worker() {
            @Override
            public Subscription schedule(Action event) {
                if (!isUnsubscribed()) event.call();
                return Disposed.INSTANCE;
            }
        };
    }
}
