/*
 * Creates the single-thread scheduled executors the schedulers use and records each one in a
 * concurrent map. The first creation also starts one shared purge executor.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The schedulers' executors, which ExecutorPurgeTask purges of cancelled tasks once a second.
 */
public final class ExecutorRegistry {
    public static final Map<ScheduledThreadPoolExecutor, ScheduledThreadPoolExecutor> executors = new ConcurrentHashMap<>();
    public static final AtomicReference<ScheduledExecutorService> purger = new AtomicReference<>();

    /**
     * A new single-thread executor, registered; the first one starts the purge.
     */
    public static ScheduledThreadPoolExecutor newExecutor(ThreadFactory factory) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, factory);
        // Two threads may both see no purger. compareAndSet lets only one install its executor,
        // and the loser shuts its spare down, so one purge task runs.
        if (purger.get() == null) {
            ScheduledThreadPoolExecutor p = new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("RxSchedulerPurge-"));
            if (purger.compareAndSet(null, p)) {
                // The first purge runs one second after start, then every second.
                p.scheduleAtFixedRate(new ExecutorPurgeTask(), 1, 1, TimeUnit.SECONDS);
            } else {
                p.shutdownNow();
            }
        }
        // Key and value are the same executor, so the map works as a concurrent set.
        executors.put(executor, executor);
        return executor;
    }
}
