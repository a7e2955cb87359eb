/*
 * Runs the wrapped action once and then unsubscribes the worker in a finally block, even when the
 * action throws.
 */
package unnamed;

public class ScheduledActionWrapper implements Action {
    public final Scheduler.Worker worker;
    public final Action action;

    public ScheduledActionWrapper(ScalarEmissionScheduler owner, Action event, Scheduler.Worker worker) {
        this.action = event;
        this.worker = worker;
    }

    @Override
    public void call() {
        try {
            this.action.call();
        } finally {
            this.worker.unsubscribe();
        }
    }
}
