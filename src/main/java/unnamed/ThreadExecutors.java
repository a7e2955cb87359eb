/*
 * Two shared executors: one runs each task at once on the calling thread, and the other posts
 * tasks to a main-looper handler so that they run later on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class ThreadExecutors {
    public static final Executor directExecutor = new Executor() {
        @Override // java.util.concurrent.Executor
        public void execute(@NonNull Runnable command) {
            command.run();
        }
    };
    public static final Executor mainThreadExecutor = new Executor() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override // java.util.concurrent.Executor
        public void execute(@NonNull Runnable task) {
            this.handler.post(task);
        }
    };
}
