/*
 * Hands out workers that run actions on executors, reusing an executor that an unsubscribed worker
 * gave back and creating one only when none is waiting. Every executor created here stays
 * recorded, so shutdown stops it whether it is idle or held by a worker.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Workers on pooled single-thread executors: the executor of a released worker serves the next
 * one, and a new executor is made when none is idle.
 */
public final class IoScheduler extends Scheduler implements Shutdownable {
    public final NamedThreadFactory factory;
    public final Queue<ScheduledThreadPoolExecutor> idle = new ConcurrentLinkedQueue<>();
    public final Queue<ScheduledThreadPoolExecutor> all = new ConcurrentLinkedQueue<>();

    public IoScheduler(NamedThreadFactory factory) {
        this.factory = factory;
    }

    @Override
    public Worker createWorker() {
        // Takes a released executor if one is waiting.
        ScheduledThreadPoolExecutor executor = idle.poll();
        if (executor == null) {
            executor = ExecutorRegistry.newExecutor(factory);
            // Kept in all so that shutdown can reach it later, while a worker holds it and after
            // it goes idle.
            all.add(executor);
        }
        return new PooledWorker(executor);
    }

    @Override
    public void shutdown() {
        idle.clear();
        for (ScheduledThreadPoolExecutor executor : all) executor.shutdownNow();
    }

    public final class PooledWorker extends ExecutorWorker {
        public PooledWorker(ScheduledThreadPoolExecutor executor) {
            super(executor, false);
        }

        @Override
        public Subscription schedule(Action event) {
            return super.schedule(new GuardedAction(this, event));
        }

        @Override
        public void unsubscribe() {
            // Stops a second unsubscribe from offering the same executor twice, which would let
            // two later workers share it.
            if (isUnsubscribed()) return;
            super.unsubscribe();
            // Returns the executor only after the worker's own unsubscribe has run.
            idle.offer(executor);
        }
    }
}
