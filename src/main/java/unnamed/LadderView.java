package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Side view of the conductor swing (Lorentz force): the conductor, seen end-on, hangs on two wires
 * between the north pole (above) and the south pole (below) of a magnet. With the current on
 * (into the screen) the Lorentz force F = I * l * B pushes it to the left, and the swing settles
 * where tan(angle) = F / (m * g).
 */
public class LadderView extends View {

    /** Current through the conductor when switched on (A). */
    public static final double CURRENT = 3;
    /** Length of the conductor inside the field (m). */
    public static final double LENGTH = 0.08;
    /** Magnetic flux density between the poles (T). */
    public static final double FLUX_DENSITY = 0.25;
    /** Mass of the swing (kg). */
    public static final double MASS = 0.02;

    public final TextPaint textPaint = new TextPaint();
    public final Paint framePaint = new Paint();
    public final Paint northPaint = new Paint();
    public final Paint southPaint = new Paint();
    public final Paint fieldPaint = new Paint();
    public final Paint wirePaint = new Paint();
    public final Paint conductorPaint = new Paint();
    public final Paint arrowPaint = new Paint();
    public final Bitmap arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow);
    public final ValueAnimator animator = new ValueAnimator();
    public SpannableStringBuilder infoText;
    public DynamicLayout infoLayout;
    public boolean currentEnabled;
    /** Deflection of the swing in degrees, positive to the left. */
    public float angle;
    public int viewWidth;
    public int viewHeight;
    public float pivotX;
    public float pivotY;
    public float swingLength;
    public float conductorRadius;
    public Rect northRect;
    public Rect southRect;

    public LadderView(Context context) {
        super(context);
        setKeepScreenOn(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        framePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        framePaint.setStrokeWidth(10);
        framePaint.setColor(getResources().getColor(R.color.colorExperimentEisenkern));
        northPaint.setColor(getResources().getColor(R.color.colorGame1));
        southPaint.setColor(getResources().getColor(R.color.colorExperimentVariety1));
        fieldPaint.setStrokeWidth(3);
        fieldPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));
        wirePaint.setStrokeWidth(5);
        wirePaint.setColor(getResources().getColor(R.color.colorText));
        conductorPaint.setStrokeWidth(5);
        conductorPaint.setAntiAlias(true);
        conductorPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        arrowPaint.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.colorExperimentVariety), 0xFF000000));

        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** Lorentz force on the conductor, F = I * l * B (N); 0 while the current is off. */
    public final double force() {
        return currentEnabled ? CURRENT * LENGTH * FLUX_DENSITY : 0;
    }

    /** Angle where the Lorentz force and the weight balance: tan(angle) = F / (m * g). */
    public final float restAngle() {
        return (float) Math.toDegrees(Math.atan(force() / (MASS * 9.81)));
    }

    /** Switches the current and swings the conductor from where it is to its new rest angle. */
    public void setCurrentEnabled(boolean enabled) {
        currentEnabled = enabled;
        animator.cancel();
        animator.setFloatValues(angle, restAngle());
        animator.start();
    }

    public final float roundTo(double value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));

        // Holder of the swing.
        canvas.drawLine(pivotX - viewWidth / 6, pivotY, pivotX + viewWidth / 6, pivotY, framePaint);

        // Poles and the field lines from north to south.
        canvas.drawRect(northRect, northPaint);
        canvas.drawRect(southRect, southPaint);
        for (int i = 1; i < 6; i++) {
            float x = northRect.left + northRect.width() * i / 6f;
            canvas.drawLine(x, northRect.bottom, x, southRect.top, fieldPaint);
        }
        canvas.drawText("N", northRect.left + conductorRadius, northRect.centerY() + textPaint.getTextSize() / 3, textPaint);
        canvas.drawText("S", southRect.left + conductorRadius, southRect.centerY() + textPaint.getTextSize() / 3, textPaint);

        // Swing: a positive angle moves the conductor to the left.
        double radians = Math.toRadians(angle);
        float conductorX = (float) (pivotX - swingLength * Math.sin(radians));
        float conductorY = (float) (pivotY + swingLength * Math.cos(radians));
        canvas.drawLine(pivotX, pivotY, conductorX, conductorY, wirePaint);
        conductorPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(conductorX, conductorY, conductorRadius, conductorPaint);

        if (currentEnabled) {
            // Current into the screen: a cross on the conductor.
            float c = conductorRadius * 0.6f;
            canvas.drawLine(conductorX - c, conductorY - c, conductorX + c, conductorY + c, wirePaint);
            canvas.drawLine(conductorX - c, conductorY + c, conductorX + c, conductorY - c, wirePaint);

            // Lorentz force arrow, pointing left from the conductor.
            Bitmap scaled = Bitmap.createScaledBitmap(arrowBitmap, Math.round(swingLength / 3),
                    Math.max(1, Math.round(swingLength / 3 * arrowBitmap.getHeight() / arrowBitmap.getWidth())), true);
            Matrix matrix = new Matrix();
            matrix.postTranslate(0, -scaled.getHeight() / 2f);
            matrix.postRotate(180);
            matrix.postTranslate(conductorX - conductorRadius, conductorY);
            canvas.drawBitmap(scaled, matrix, arrowPaint);
        }

        infoText.clear();
        infoText.append(getResources().getString(R.string.exp_current) + ": " + (currentEnabled ? CURRENT : 0.0) + " A\n");
        infoText.append(getResources().getString(R.string.exp_magnetic_flux_density) + ": " + FLUX_DENSITY + " T\n");
        infoText.append(getResources().getString(R.string.exp_length_leiterstueck) + ": " + LENGTH + " m\n");
        infoText.append(getResources().getString(R.string.exp_force) + ": " + roundTo(force(), 3) + " N");

        canvas.save();
        canvas.translate(viewWidth / 40, viewHeight - viewHeight / 4);
        infoLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        pivotX = w / 2;
        pivotY = h / 12;
        swingLength = h / 2;
        conductorRadius = Math.min(w, h) / 30;

        // The poles span the swing's way to both sides, with a gap around the conductor.
        float restY = pivotY + swingLength;
        int halfWidth = Math.round(swingLength * 0.6f);
        int gap = Math.round(conductorRadius * 3);
        int poleHeight = h / 10;
        northRect = new Rect(Math.round(pivotX) - halfWidth, Math.round(restY) - gap - poleHeight, Math.round(pivotX) + halfWidth, Math.round(restY) - gap);
        southRect = new Rect(northRect.left, Math.round(restY) + gap, northRect.right, Math.round(restY) + gap + poleHeight);

        infoText = new SpannableStringBuilder();
        infoLayout = new DynamicLayout(infoText, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // The four text lines are measured at 48 px and scaled to fit a quarter of the height and
        // the width.
        textPaint.setTextSize(48);
        infoText.append("\n\n\n");
        float textHeight = infoLayout.getHeight();
        String sample = getResources().getString(R.string.exp_length_leiterstueck) + ": " + LENGTH + " m";
        float textWidth = textPaint.measureText(sample);
        textPaint.setTextSize(Math.min(48 * (h / 4f - h / 40f) / textHeight, 48 * (w - w / 20f) / textWidth));
    }
}
