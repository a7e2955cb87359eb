package unnamed;

/**
 * Single-method callback receiving a released id as a long.
 */
public interface Subscription {
    void onIdReleased(long id);
}
