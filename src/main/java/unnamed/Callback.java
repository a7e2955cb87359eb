/*
 * Declares an empty generic interface whose type parameter R names a result type.
 */
package unnamed;

public interface Callback<R> {
}
