package unnamed;

/** A value that decides by itself whether it equals another object (CommonUtils.equalsWithDelegate). */
public interface ValueEquatable {
    boolean valueEquals(Object other);
}
