/*
 * current is the same AtomicReference as config. A value set through either is what getExecutor
 * returns; it starts as Schedulers.instance.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the schedulers hook: Schedulers.instance until another is set.
 */
public final class ExecutorConfig {
    public static final AtomicReference<Schedulers> config = new AtomicReference<>(Schedulers.instance);
    public static final AtomicReference<Schedulers> current = config;
    public static final ExecutorConfig settings = new ExecutorConfig();

    public Schedulers getExecutor() {
        return config.get();
    }
}
