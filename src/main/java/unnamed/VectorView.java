package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.branobex.pro.physicsapp.R;

import java.util.Locale;

/**
 * Draws the green vector a and the blue vector b from a common origin, b once more from the tip
 * of a, and their sum c with its magnitude c = sqrt(a² + b² + 2ab·cos α). Lengths are the raw
 * slider values (0..500 and 0..400), angles in degrees counter-clockwise from the x axis.
 * The defaults equal VectorControlFragment's.
 */
public class VectorView extends View {

    public int sizeOne = 250;
    public int sizeTwo = 100;
    public int angleOne = 0;
    public int angleTwo = 90;

    public final Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VectorView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        greenPaint.setColor(getResources().getColor(R.color.colorExperimentVariety));
        bluePaint.setColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        sumPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        for (Paint paint : new Paint[]{greenPaint, bluePaint, sumPaint}) {
            paint.setStrokeWidth(4 * density);
            paint.setStyle(Paint.Style.STROKE);
        }
        textPaint.setColor(getResources().getColor(R.color.colorText));
        textPaint.setTextSize(16 * density);
    }

    /** The angle α between the two vectors, 0..180°. */
    public int angleBetween() {
        int alpha = Math.abs(angleTwo - angleOne) % 360;
        return alpha > 180 ? 360 - alpha : alpha;
    }

    /** c = sqrt(a² + b² + 2ab·cos α). */
    public double sum() {
        double alpha = Math.toRadians(angleBetween());
        return Math.sqrt(sizeOne * sizeOne + sizeTwo * sizeTwo + 2.0 * sizeOne * sizeTwo * Math.cos(alpha));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.background));
        // Both vectors together reach at most 900 units from the centre.
        float scale = Math.min(getWidth(), getHeight()) / 2f / 900f;
        float x0 = getWidth() / 2f;
        float y0 = getHeight() / 2f;
        double a1 = Math.toRadians(angleOne);
        double a2 = Math.toRadians(angleTwo);
        float ax = (float) (sizeOne * Math.cos(a1)) * scale;
        float ay = (float) (-sizeOne * Math.sin(a1)) * scale;
        float bx = (float) (sizeTwo * Math.cos(a2)) * scale;
        float by = (float) (-sizeTwo * Math.sin(a2)) * scale;
        drawArrow(canvas, x0, y0, x0 + ax, y0 + ay, greenPaint);
        drawArrow(canvas, x0, y0, x0 + bx, y0 + by, bluePaint);
        drawArrow(canvas, x0 + ax, y0 + ay, x0 + ax + bx, y0 + ay + by, bluePaint);
        drawArrow(canvas, x0, y0, x0 + ax + bx, y0 + ay + by, sumPaint);
        float line = textPaint.getTextSize() * 1.4f;
        canvas.drawText(getResources().getString(R.string.exp_vector_total)
                + String.format(Locale.getDefault(), ": c = %.1f", sum()), line / 2, line, textPaint);
        canvas.drawText(getResources().getString(R.string.exp_angle_between_vectors)
                + ": α = " + angleBetween() + "°", line / 2, 2 * line, textPaint);
    }

    private void drawArrow(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        canvas.drawLine(x1, y1, x2, y2, paint);
        double angle = Math.atan2(y2 - y1, x2 - x1);
        float head = 6 * paint.getStrokeWidth();
        for (double side : new double[]{-0.5, 0.5}) {
            canvas.drawLine(x2, y2, (float) (x2 - head * Math.cos(angle + side)),
                    (float) (y2 - head * Math.sin(angle + side)), paint);
        }
    }
}
