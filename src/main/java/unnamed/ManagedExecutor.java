package unnamed;

/**
 * A scheduler: it hands out workers that run events.
 */
public abstract class ManagedExecutor {
    public abstract Worker createWorker();

    /**
     * Runs the events given to it; unsubscribing drops those not yet run.
     */
    public abstract static class Worker implements Queue2 {
        public final SubscriptionList subscriptions = new SubscriptionList();

        public abstract Queue2 schedule(Event event);

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.unsubscribed;
        }
    }
}
