/*
 * Builds a three-line text: maker and model, Android release with API level, and default locale.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

/** The device part of a bug report. */
public class DeviceInfoProvider {
    public String describe() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nLocale: " + Locale.getDefault();
    }
}
