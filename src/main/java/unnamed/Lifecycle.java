/*
 * Declares a serializable contract with start and stop callbacks.
 */
package unnamed;

import java.io.Serializable;

public interface Lifecycle extends Serializable {
    void start();

    void stop();
}
