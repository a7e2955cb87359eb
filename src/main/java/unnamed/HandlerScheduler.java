/*
 * Runs scheduled actions on the thread behind an Android Looper by posting them as Handler
 * messages. createWorker gives each caller its own HandlerWorker. schedule wraps an action in a
 * ScheduledRunnable, tags its message with the worker as token, and posts it with zero delay.
 * Unsubscribing the worker removes every message carrying that token, while a single
 * ScheduledRunnable can also be cancelled alone. A throwable from an action becomes an
 * IllegalStateException passed to the running thread's uncaught exception handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import rx.exceptions.OnErrorNotImplementedException;

public class HandlerScheduler extends DirectScheduler {

    public final Handler handler;

    public HandlerScheduler(Looper looper) {
        handler = new Handler(looper);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    /**
     * A {@link DirectScheduler.Worker} on a {@link Handler}
     */
    public static class HandlerWorker extends DirectScheduler.Worker {

        public final Handler handler;
        public final AndroidSchedulersHook schedulersHook;
        public volatile boolean disposed;

        public HandlerWorker(Handler handler) {
            this.handler = handler;
            // Read once here; if it is null, every schedule call throws a NullPointerException.
            this.schedulersHook = RxAndroidPlugins.INSTANCE.getValue();
        }

        @Override
        public Subscription schedule(Action event) {
            Subscription returnValue;
            TimeUnit unit = TimeUnit.MILLISECONDS;

            // A disposed worker posts nothing and returns the shared Disposed subscription.
            if (disposed) {
                return Disposed.INSTANCE;
            }

            if (schedulersHook == null) {
                throw null;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(event, handler);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's tasks.

            // A zero delay only queues the runnable; it runs on a later pass of the looper, never
            // inside this call.
            handler.sendMessageDelayed(message, unit.toMillis(0));

            // Rechecked because unsubscribe can run on another thread between the first check and
            // the send; removing the callback keeps that raced message from running.
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposed.INSTANCE;
            } else {
                returnValue = scheduled;
            }

            return returnValue;
        }

        @Override
        public void unsubscribe() {
            disposed = true;
            // Clears every pending message tagged with this worker, including those already posted
            // by schedule.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isUnsubscribed() {
            return disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, Subscription {

        public final Handler handler;
        public final Action action;
        public volatile boolean disposed; // Tracked solely for isUnsubscribed().

        public ScheduledRunnable(Action action, Handler handler) {
            this.action = action;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                action.call();
            } catch (Throwable e) {
                // Exceptions are routed to the thread's uncaught exception handler.
                IllegalStateException terminalError;
                // A missing onError handler gets its own message; both paths keep the original
                // throwable as the cause.
                if (e instanceof OnErrorNotImplementedException) {
                    terminalError = new IllegalStateException(
                            "Exception thrown on Scheduler.Worker thread. Add `onError` handling.", e);
                } else {
                    terminalError = new IllegalStateException(
                            "Fatal Exception thrown on Scheduler.Worker thread.", e);
                }
                if (PluginRegistry.INSTANCE.getErrorHandler() == null) {
                    throw null;
                }
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
                handler.uncaughtException(thread, terminalError);
            }
        }

        @Override
        public void unsubscribe() {
            disposed = true;
            // Removes pending code execution.
            handler.removeCallbacks(this);
        }

        @Override
        public boolean isUnsubscribed() {
            return disposed;
        }
    }
}
