package unnamed;

import android.util.Log;

/** Shake-to-report logging: on only when enabled (MainActivity reads enabled, ShakeDetector debug). */
public class ReportLogger {
    public final boolean enabled;
    public final boolean debug;

    public ReportLogger(boolean enabled) {
        this.enabled = enabled;
        this.debug = enabled;
    }

    public void e(String message) {
        if (enabled) {
            Log.e("BugShaker-Library", message);
        }
    }
}
