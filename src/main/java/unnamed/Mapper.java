package unnamed;

/**
 * Function of one argument returning one result.
 */
public interface Mapper<T, R> {
    R apply(T t);
}
