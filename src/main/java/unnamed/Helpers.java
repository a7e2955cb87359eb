/*
 * Static helpers for building strings, simple arithmetic and storing a boolean preference; the
 * class has no fields of its own.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.ui.ExperimentInfo;

public class Helpers {
    /**
     * Appends to the caller's builder, so the displayed text is whatever the builder already held
     * plus the resource string and extra.
     */
    public static void setLabel(ExperimentInfo experimentInfo, int stringId, StringBuilder string, String extra, FormulaTextView textView) {
        string.append(experimentInfo.getResources().getString(stringId));
        string.append(extra);
        textView.setDisplayText(string.toString());
    }

    /**
     * Scales the difference and offsets it: delta 10, angle 4, scale 2, base 1 gives 13.
     */
    public static float scaleOffset(float delta, float angle, float scale, float base) {
        return base + ((delta - angle) * scale);
    }
    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }
    public static String concatWithCapacity(int capacity, String value, int other) {
        return new StringBuilder(capacity).append(value).append(other).toString();
    }
    public static String appendBoth(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
    /**
     * The fragment enters the result through its toString.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * x=2, scale 3, offset 1, shift 4 gives 11.
     */
    public static float affine(float x, float scale, float offset, float shift) {
        return x * scale + offset + shift;
    }
    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }
    /**
     * apply queues the write and returns without reporting success.
     */
    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
    public static int lengthPlus(String value, int delta) {
        // A null value becomes "null", so it counts as length 4 before delta is added.
        return String.valueOf((Object) value).length() + delta;
    }
    public static String concat(String left, String right) {
        return left + right;
    }
    public static String concat(String left, String middle, String right) {
        return left + middle + right;
    }
    public static double product(double first, double second, double third, double coeffA, double coeffB) {
        return (coeffA * coeffB);
    }
}
