package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.branobex.pro.physicsapp.R;

import java.util.Locale;

/**
 * Draws the screen of an electron diffraction tube with the rings of a graphite foil for the
 * accelerating voltage U: λ = h/sqrt(2·m_e·e·U) and r_k = λ·l·k/d (the formula sheet's values),
 * for the orders k = 1 and 2, and shows U, λ and the radii.
 */
public class ElectronDiffractionView extends View {
    public static final double PLANCK = 6.62607015e-34;
    public static final double ELEMENTARY_CHARGE = 1.602176634e-19;
    public static final double ELECTRON_MASS = 9.10938356e-31;
    /** Lattice spacing d of graphite in m. */
    public static final double SPACING = 1.23e-10;
    /** Distance l from the foil to the screen in m, and the radius of the round screen. */
    public static final double SCREEN_DISTANCE = 0.135;
    public static final double SCREEN_RADIUS = 0.065;

    public final Paint textPaint = new Paint();
    public final Paint screenPaint = new Paint();
    public final Paint ringPaint = new Paint();
    public final Path screenPath = new Path();
    public int voltage = 4000;
    /** The wavelength in m and the ring radii in m for k = 1, 2. */
    public double wavelength;
    public final double[] radii = new double[2];

    public ElectronDiffractionView(Context context) {
        super(context);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        screenPaint.setColor(getResources().getColor(R.color.colorExperimentDiffractionScreen));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(getResources().getColor(R.color.colorExperimentDiffractionRing));
        recompute();
    }

    /** Computes λ and the radii from the voltage and redraws. */
    public final void recompute() {
        wavelength = PLANCK / Math.sqrt(2 * ELECTRON_MASS * ELEMENTARY_CHARGE * voltage);
        for (int k = 1; k <= radii.length; k++) {
            radii[k - 1] = wavelength * SCREEN_DISTANCE * k / SPACING;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));
        int w = getWidth();
        int h = getHeight();
        // A wide view has the screen on the right and the text on its left; a tall one has the
        // screen on top and the text below.
        boolean wide = w > h;
        float screenRadius = wide ? Math.min(w / 3f, h * 0.45f) : Math.min(w * 0.45f, h * 0.3f);
        float cx = wide ? w - screenRadius - w / 20f : w / 2f;
        float cy = wide ? h / 2f : screenRadius + h / 30f;
        double scale = screenRadius / SCREEN_RADIUS;
        canvas.drawCircle(cx, cy, screenRadius, screenPaint);
        // Rings larger than the screen are cut off at its edge.
        canvas.save();
        screenPath.rewind();
        screenPath.addCircle(cx, cy, screenRadius, Path.Direction.CW);
        canvas.clipPath(screenPath);
        ringPaint.setStrokeWidth(h / 60f);
        for (double radius : radii) {
            canvas.drawCircle(cx, cy, (float) (radius * scale), ringPaint);
        }
        ringPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, h / 40f, ringPaint);
        ringPaint.setStyle(Paint.Style.STROKE);
        canvas.restore();

        String[] lines = {
                getResources().getString(R.string.exp_acceleration_voltage) + ": U = " + voltage + " V",
                getResources().getString(R.string.exp_wavelength) + String.format(Locale.ROOT, ": λ = %.2f pm", wavelength * 1e12),
                getResources().getString(R.string.exp_radius) + String.format(Locale.ROOT, ": r₁ = %.2f cm, r₂ = %.2f cm", radii[0] * 100, radii[1] * 100)};
        // The text shrinks until its longest line fits beside or below the screen.
        float textWidth = (wide ? cx - screenRadius : w) - w / 20f;
        float top = wide ? h / 3f : cy + screenRadius + h / 10f;
        textPaint.setTextSize(100);
        float longest = 0;
        for (String line : lines) {
            longest = Math.max(longest, textPaint.measureText(line));
        }
        textPaint.setTextSize(Math.min(h / 16f, 100 * textWidth / longest));
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], w / 40f, top + i * textPaint.getTextSize() * 1.5f, textPaint);
        }
    }
}
