/*
 * Fixes Consumer's type argument to Object under its own name.
 */
package unnamed;

public interface ObjectConsumer extends Consumer<Object> {
}
