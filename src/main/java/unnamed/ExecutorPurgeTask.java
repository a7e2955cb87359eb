/*
 * Sweeps every executor registered as a key in ExecutorRegistry.executors. Shut-down executors are
 * dropped through the iterator, and the rest purge cancelled tasks from their queues. Fatal errors
 * are rethrown, and others go to RxPlugins.reportError.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import rx.exceptions.Exceptions;

public final class ExecutorPurgeTask implements Runnable {
    @Override
    public void run() {
        try {
            Iterator<ScheduledThreadPoolExecutor> it = ExecutorRegistry.executors.keySet().iterator();
            while (it.hasNext()) {
                ScheduledThreadPoolExecutor executor = it.next();
                if (executor.isShutdown()) {
                    it.remove();
                } else {
                    executor.purge();
                }
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            RxPlugins.reportError(t);
        }
    }
}
