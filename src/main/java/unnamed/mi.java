package unnamed;

/**
 * The current-thread scheduler; OnBackpressureBufferOperator inserts no queue for it.
 */
public final class mi extends Observable {
}
