package unnamed;

/**
 * Each call builds a new scheduler. The thread name prefix identifies which pool a thread belongs
 * to.
 */
public class Schedulers {
    public final static Schedulers instance = new Schedulers();

    public static ManagedExecutor computationScheduler() {
        NamedThreadFactory computationFactory = new NamedThreadFactory("RxComputationScheduler-");
        return new ComputationScheduler(computationFactory);
    }

    public static ManagedExecutor ioScheduler() {
        NamedThreadFactory ioFactory = new NamedThreadFactory("RxIoScheduler-");
        return new IoScheduler(ioFactory);
    }

    public static ManagedExecutor newThreadScheduler() {
        NamedThreadFactory newThreadFactory = new NamedThreadFactory("RxNewThreadScheduler-");
        return new NewThreadScheduler(newThreadFactory);
    }
}
