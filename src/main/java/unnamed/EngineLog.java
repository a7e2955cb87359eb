/*
 * Routes engine messages to Android's log under one tag. Any level other than 0 or 1, negatives
 * included, logs as information. The Throwable overloads log the full stack trace.
 */
package unnamed;

import android.util.Log;

/** Engine log: level 0 error, 1 warning, 2 information. */
public final class EngineLog {
    private static final String TAG = "Engine";

    public static void log(String message, int level) {
        if (level == 0) {
            Log.e(TAG, message);
        } else if (level == 1) {
            Log.w(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }

    public static void log(Throwable error, int level) {
        log(Log.getStackTraceString(error), level);
    }

    public static void logException(Throwable error, int level) {
        log(error, level);
    }

    public static void print(String message, int level) {
        log(message, level);
    }
}
