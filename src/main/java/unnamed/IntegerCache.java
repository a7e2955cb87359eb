package unnamed;

/** Boxed ints for map keys, shared for small values as Integer.valueOf does. */
public final class IntegerCache {
    public static Integer get(int value) {
        return Integer.valueOf(value);
    }
}
