package unnamed;

import android.util.Log;

/**
 * The default RxPlugins error handler: logs an error that no subscriber could take.
 */
public final class DefaultErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable error) {
        Log.e("RxPlugins", "Undeliverable error", error);
    }
}
