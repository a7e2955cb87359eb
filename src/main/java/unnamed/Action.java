package unnamed;

/**
 * An action that a worker runs.
 */
public interface Action {
    void call();
}
