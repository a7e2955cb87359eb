package unnamed;

/**
 * A scheduler: it hands out workers that run events.
 */
public abstract class Scheduler {
    public abstract Worker createWorker();

    /**
     * Runs the events given to it; unsubscribing drops those not yet run.
     */
    public abstract static class Worker implements Subscription {
        public final SubscriptionList subscriptions = new SubscriptionList();

        public abstract Subscription schedule(Action event);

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
