/*
 * Bundles three schedulers that are obtained from Schedulers in the constructor and shut down
 * together as a group. A static AtomicReference offers a shared slot that can hold one
 * ExecutorSet.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ExecutorSet {
    /**
     * Shared slot for an ExecutorSet; this class itself never stores anything into it.
     */
    public static final AtomicReference<ExecutorSet> instance = new AtomicReference<ExecutorSet>();

    public final Scheduler diskExecutor;
    public final Scheduler networkExecutor;
    public final Scheduler scheduledExecutor;

    public ExecutorSet() {
        ExecutorConfig.config.get();
        
        this.diskExecutor = Schedulers.computationScheduler();
        this.networkExecutor = Schedulers.ioScheduler();
        this.scheduledExecutor = Schedulers.newThreadScheduler();
    }

    /**
     * Synchronized, so concurrent shutdown calls run one after another; a scheduler that does not
     * implement Shutdownable is skipped.
     */
    public synchronized void shutdown() {
        if (diskExecutor instanceof Shutdownable) {
            ((Shutdownable) diskExecutor).shutdown();
        }

        if (networkExecutor instanceof Shutdownable) {
            ((Shutdownable) networkExecutor).shutdown();
        }

        if (scheduledExecutor instanceof Shutdownable) {
            ((Shutdownable) scheduledExecutor).shutdown();
        }
    }
}
