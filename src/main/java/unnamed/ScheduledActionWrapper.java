package unnamed;

public class ScheduledActionWrapper implements Event {
    public final ManagedExecutor.Worker worker;
    public final Event action;

    public ScheduledActionWrapper(ti$b owner, Event event, ManagedExecutor.Worker worker) {
        this.action = event;
        this.worker = worker;
    }

    /**
     * The worker is unsubscribed even when the action throws.
     */
    @Override
    public void call() {
        try {
            this.action.call();
        } finally {
            this.worker.unsubscribe();
        }
    }
}
