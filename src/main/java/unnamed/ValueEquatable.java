package unnamed;

/**
 * Decides itself whether another object holds the same value.
 */
public interface ValueEquatable {
    boolean valueEquals(Object other);
}
