package unnamed;

/**
 * Takes one value.
 */
public interface Consumer<T> {
    void accept(T t);
}
