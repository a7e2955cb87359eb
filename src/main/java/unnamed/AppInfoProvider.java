/*
 * Formats the app's label, package name and version into the text block that a bug report carries.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app part of a bug report: label, package and version. */
public class AppInfoProvider {
    public final Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    public String describe() {
        String text = "App: " + context.getApplicationInfo().loadLabel(context.getPackageManager())
                + "\nPackage: " + context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Appends the version name with the version code in brackets, e.g. "Version: 1.2
            // (12)".
            text += "\nVersion: " + info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the package, the report still gets a version
            // line.
            text += "\nVersion: unknown";
        }
        return text;
    }
}
