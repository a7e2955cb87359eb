package unnamed;

/**
 * Each worker runs on a new thread of its own, ended when the worker is unsubscribed.
 */
public final class NewThreadScheduler extends Scheduler {
    public final NamedThreadFactory factory;

    public NewThreadScheduler(NamedThreadFactory factory) {
        this.factory = factory;
    }

    @Override
    public Worker createWorker() {
        return new ExecutorWorker(ExecutorRegistry.newExecutor(factory), true);
    }
}
