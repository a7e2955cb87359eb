// Stand-in for Play Billing's log and response helper (the billing library is not served).
package unnamed;

import android.os.Bundle;
import android.util.Log;

public final class BillingUtils {
    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    /** The bundle's response code, 0 when it has none. */
    public static int getResponseCode(Bundle bundle, String tag) {
        Object code = bundle.get("RESPONSE_CODE");
        return code instanceof Number ? ((Number) code).intValue() : 0;
    }
}
