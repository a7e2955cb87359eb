package unnamed;

/**
 * An action that a worker runs.
 */
public interface Event {
    void call();
}
