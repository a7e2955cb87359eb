package unnamed;

/**
 * The owner of a ScheduledActionWrapper: schedules a single value's emission on a worker.
 */
public final class ScalarEmissionScheduler {
}
