package unnamed;

/**
 * Wraps an Action and skips it once the parent's subscriptions are unsubscribed.
 * */
public class GuardedAction implements Action {
    public final IoScheduler.PooledWorker parent;
    public final Action action;

    public GuardedAction(IoScheduler.PooledWorker parent,Action action) {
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
