package unnamed;

/**
 * Adds no members. All behaviour is inherited from Observable.
 */
public final class ErrorSupport extends Observable {
}
