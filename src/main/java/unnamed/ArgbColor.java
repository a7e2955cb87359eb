/*
 * Holds a colour int together with its eight-digit uppercase AARRGGBB hex text.
 */
package unnamed;

import android.graphics.Color;

import java.util.Locale;

public class ArgbColor {
    public int color;
    public String hex;

    public ArgbColor(int color) {
        this.color = color;
        // 0xFF00FF00 formats as "FF00FF00"; every channel is padded to two digits.
        hex = String.format(Locale.getDefault(), "%02X%02X%02X%02X", Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
    }
}
