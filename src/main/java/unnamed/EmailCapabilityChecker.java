/*
 * Holds a package manager, an e-mail intent factory and a report logger. logApps writes the
 * package names of resolved apps to the debug log.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

/** What MainActivity uses to find out whether an e-mail app is installed. */
public class EmailCapabilityChecker {

    public static final String[] SAMPLE_ADDRESSES = {"someone@example.com"};

    public final PackageManager packageManager;
    public final EmailIntentFactory intentFactory;
    public final ReportLogger logger;

    public EmailCapabilityChecker(PackageManager packageManager, EmailIntentFactory intentFactory, ReportLogger logger) {
        this.packageManager = packageManager;
        this.intentFactory = intentFactory;
        this.logger = logger;
    }

    public void logApps(String prefix, List<ResolveInfo> apps) {
        if (logger.enabled) {
            // Each name follows the prefix and is followed by a space; prefix "Apps: " with apps
            // p1 and p2 logs "Apps: p1 p2 ". Nothing is built while logging is off.
            StringBuilder names = new StringBuilder(prefix);
            for (ResolveInfo app : apps) {
                names.append(app.activityInfo.packageName).append(' ');
            }
            Log.d("BugShaker-Library", names.toString());
        }
    }
}
