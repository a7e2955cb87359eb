/*
 * Round-robin scheduler: all executors are created and registered up front, and each new worker
 * gets the next one in turn without owning it. Only shutdown stops them.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One single-thread executor per processor; workers take them in turn.
 */
public final class ComputationScheduler extends Scheduler implements Shutdownable {
    public final ScheduledThreadPoolExecutor[] executors;
    public final AtomicInteger next = new AtomicInteger();

    public ComputationScheduler(NamedThreadFactory factory) {
        executors = new ScheduledThreadPoolExecutor[Runtime.getRuntime().availableProcessors()];
        for (int i = 0; i < executors.length; i++) {
            executors[i] = ExecutorRegistry.newExecutor(factory);
        }
    }

    @Override
    public Worker createWorker() {
        // The mask keeps the index non-negative after the counter wraps; with 4 executors, counts
        // 0 to 4 pick 0, 1, 2, 3, 0.
        int i = (next.getAndIncrement() & Integer.MAX_VALUE) % executors.length;
        return new ExecutorWorker(executors[i], false);
    }

    @Override
    public void shutdown() {
        for (ScheduledThreadPoolExecutor executor : executors) executor.shutdownNow();
    }
}
