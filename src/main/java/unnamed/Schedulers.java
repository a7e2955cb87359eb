/*
 * Factory methods for computation, IO and new-thread schedulers, each built with its own
 * NamedThreadFactory prefix. Every call builds a fresh factory and scheduler, and nothing is
 * cached, so a caller must keep the result to share it.
 */
package unnamed;

public class Schedulers {
    public final static Schedulers instance = new Schedulers();

    public static Scheduler computationScheduler() {
        NamedThreadFactory computationFactory = new NamedThreadFactory("RxComputationScheduler-");
        return new ComputationScheduler(computationFactory);
    }

    public static Scheduler ioScheduler() {
        NamedThreadFactory ioFactory = new NamedThreadFactory("RxIoScheduler-");
        return new IoScheduler(ioFactory);
    }

    public static Scheduler newThreadScheduler() {
        NamedThreadFactory newThreadFactory = new NamedThreadFactory("RxNewThreadScheduler-");
        return new NewThreadScheduler(newThreadFactory);
    }
}
