package unnamed;

/**
 * Adds no members. All behaviour is inherited from DirectScheduler.
 */
public final class ImmediateScheduler extends DirectScheduler {
}
