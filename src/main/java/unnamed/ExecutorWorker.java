/*
 * Each scheduled action is wrapped by RxPlugins, tracked as a Task in the worker's subscriptions
 * and submitted to the executor. The Task removes itself from the subscriptions when it runs or is
 * unsubscribed.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * A worker on a single-thread executor. Unsubscribing cancels its pending events and shuts the
 * executor down if the worker owns it.
 */
public class ExecutorWorker extends Scheduler.Worker {
    public final ScheduledThreadPoolExecutor executor;
    public final boolean owned;

    public ExecutorWorker(ScheduledThreadPoolExecutor executor, boolean owned) {
        this.executor = executor;
        this.owned = owned;
    }

    @Override
    public Subscription schedule(Action event) {
        // After unsubscribe, events are dropped and the already-released subscription is returned.
        if (isUnsubscribed()) return Disposed.INSTANCE;
        Task task = new Task(RxPlugins.wrapAction(event));
        subscriptions.add(task);
        // The future is set only after submit; if the task is unsubscribed before then, the done
        // flag alone keeps the action from running.
        task.future = executor.submit(task);
        return task;
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Only an owning worker stops the executor and drops it from the registry; shared
        // executors, such as ComputationScheduler's, keep running.
        if (owned) {
            executor.shutdownNow();
            ExecutorRegistry.executors.remove(executor);
        }
    }

    public final class Task implements Runnable, Subscription {
        public final Action action;
        public volatile Future<?> future;
        public volatile boolean done;

        public Task(Action action) {
            this.action = action;
        }

        @Override
        public void run() {
            try {
                // A task unsubscribed before it runs does nothing.
                if (!done) action.call();
            } catch (Throwable t) {
                // Errors go to RxPlugins instead of staying inside the future.
                RxPlugins.reportError(t);
            } finally {
                done = true;
                subscriptions.remove(this);
            }
        }

        @Override
        public void unsubscribe() {
            done = true;
            Future<?> f = future;
            // cancel(false) does not interrupt an action that is already running.
            if (f != null) f.cancel(false);
            subscriptions.remove(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return done;
        }
    }
}
