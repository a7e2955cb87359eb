/*
 * When run, a task forwards its fixed index to the handler of the given GameHost callbacks, so
 * each posted task keeps the index it dispatches.
 */
package unnamed;

public class IndexedRunnable implements Runnable {

    public final GameHost.GameHostCallbacks callbacks;
    public final int index;

    public IndexedRunnable(GameHost.GameHostCallbacks callbacks, int index) {
        this.callbacks = callbacks;
        this.index = index;
    }

    @Override
    public void run() {
        callbacks.handler.dispatch(index);
    }
}
