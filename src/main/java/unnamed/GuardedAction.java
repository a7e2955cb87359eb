package unnamed;

/**
 * Wraps an Event and skips it once the parent's subscriptions are unsubscribed.
 * */
public class GuardedAction implements Event {
    public final IoScheduler.PooledWorker parent;
    public final Event action;

    public GuardedAction(IoScheduler.PooledWorker parent,Event action) {
        this.parent = parent;
        this.action = action;
    }

    @Override
    public void call() {
        // Checked at call time, so actions queued before unsubscription are dropped when they run.
        if (parent.subscriptions.unsubscribed) {
            return;
        }
        action.call();
    }
}
