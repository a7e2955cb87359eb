/*
 * Lifecycle contract for a request: begin, clear, running and equivalence checks.
 */
package unnamed;

public interface Request {
    void begin();

    void clear();

    boolean a();

    boolean c();

    boolean isEquivalentTo(Request request);

    boolean isRunning();

    void b();
}
