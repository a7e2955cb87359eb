/*
 * Single-method source that returns a value of type M each time it is polled.
 */
package unnamed;

public interface Poller<M> {
    M poll();
}
