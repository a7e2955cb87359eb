package unnamed;

/**
 * The current-thread scheduler; ObserveOnOperator inserts no queue for it.
 */
public final class TrampolineScheduler extends DirectScheduler {
}
