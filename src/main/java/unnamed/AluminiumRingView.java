/*
 * Draws a ring sitting on a vertical rail, with evenly spaced grid lines, two plates, optional
 * arrow bitmaps and a three-line readout, and moves the ring up in proportion to the size of the
 * current. onSizeChanged works out every coordinate, path, rectangle and the text size from the
 * view size, then calls animateTo. animateTo turns current and closed into a ring position and a
 * height in centimetres, and starts the ValueAnimator. onDraw paints from these shared fields,
 * using ringCenterY as the ring's present position. After current or closed changes, animateTo
 * must run again for the ring and heightCm to follow.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AluminiumRingView extends View {

    public final TextPaint textPaint = new TextPaint();
    public final Paint framePaint = new Paint();
    public final Paint ringPaint = new Paint();
    public final Paint gridPaint = new Paint();
    public final Paint arrowPaint = new Paint();
    /**
     * The geometry fields below are assigned only in onSizeChanged, and onDraw reads them on every
     * frame.
     */
    public int viewHeight;
    public int viewWidth;
    public int baseY;
    public int bottomY;
    public int topY;
    public int peakY;
    public int leftX;
    public int rightX;
    public Rect upperRect;
    public Rect lowerRect;
    public int ringHalfWidth;
    public int ringDepth;
    public boolean closed;
    public boolean animating = true;
    /**
     * Present ring centre drawn by onDraw; onSizeChanged resets it to animY, and animateTo
     * animates from it.
     */
    public float ringCenterY;
    public Vibrator vibrator;
    public final Bitmap arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.three_arrows_red);
    public final Bitmap longArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow);
    public boolean showArrows;
    /**
     * Current in amperes: a magnitude of 25 is full scale for both the ring's rise and the arrow
     * opacity, and the sign sets the arrow direction.
     */
    public float current;
    public SpannableStringBuilder infoText;
    public DynamicLayout infoLayout;

    public ValueAnimator animator;

    /**
     * animY is the ring's rest position above the upper plate and targetY its highest position
     * near the rail top; the ring's travel is measured between them.
     */
    public float animY;
    public float targetY;
    public double heightCm;
    public Path railPath;
    public Path ringPath;

    public AluminiumRingView(Context context) {
        super(context);
        this.setKeepScreenOn(true);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));

        framePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        framePaint.setColor(getResources().getColor(R.color.colorExperimentEisenkern));

        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        gridPaint.setStrokeWidth(5);
        gridPaint.setColor(getResources().getColor(R.color.colorExperimentInductor));

        ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ringPaint.setStrokeWidth(7);
        ringPaint.setDither(true);
        ringPaint.setStrokeJoin(Paint.Join.ROUND);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setPathEffect(new CornerPathEffect(200));
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(getResources().getColor(R.color.colorExperimentAluRing));

        railPath = new Path();
        ringPath = new Path();

        if (!PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("vibration_switch", false))
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        animator = new ValueAnimator();
        // The update listener is attached once here, and animateTo supplies new start and end
        // values on each move.
        animator.addUpdateListener(new RingUpdateListener(this));
    }

    /**
     * Rounds half-up at the given number of decimals through BigDecimal, so 3.14159 with scale 2
     * gives 3.14; NaN is shown as 0 instead of throwing.
     */
    public final float roundTo(double value, int scale) {
        return !Double.isNaN(value) ? (new BigDecimal(value)).setScale(scale, RoundingMode.HALF_UP).floatValue() : 0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));

        canvas.drawPath(railPath, framePaint);

        float gridY;

        // Twelve lines are spaced evenly from baseY toward bottomY in integer steps: with baseY
        // 900 and bottomY 1160 the step is 21, so lines fall at 900, 921, up to 1131.
        gridY = (bottomY - baseY) / 12;

        for (int i = 0; i < 12; i++) {
            canvas.drawLine(leftX, baseY + i * gridY, rightX, baseY + i * gridY, gridPaint);
        }

        // The ring path is rebuilt on every frame because ringCenterY changes while the animator
        // runs.
        ringPath.reset();
        // The ring is outlined as a top edge dipping by ringDepth at the rail centre, the right
        // side 2*ringHalfWidth tall, and a matching lower edge back to the left; CornerPathEffect
        // rounds its corners.
        ringPath.moveTo(leftX, ringCenterY - ringHalfWidth);
        ringPath.lineTo((leftX+rightX)/2, ringCenterY + ringDepth - ringHalfWidth);
        ringPath.lineTo(rightX, ringCenterY - ringHalfWidth);
        ringPath.moveTo(rightX, ringCenterY - ringHalfWidth);
        ringPath.lineTo(rightX, ringCenterY + ringHalfWidth);
        ringPath.lineTo((leftX+rightX)/2, ringCenterY + ringDepth + ringHalfWidth);
        ringPath.lineTo(leftX, ringCenterY + ringHalfWidth);
        ringPath.lineTo(leftX, ringCenterY - ringHalfWidth);

        canvas.drawPath(ringPath, ringPaint);

        // When closed, a bar viewWidth/100 wide is drawn at the centre from topY to just above
        // baseY.
        if (closed)
            canvas.drawRect(viewWidth / 2 - viewWidth / 200, topY, viewWidth / 2 + viewWidth / 200, baseY - viewHeight / 200, framePaint);

        // The two plates are filled in the text colour at baseY and bottomY.
        canvas.drawRect(upperRect, textPaint);
        canvas.drawRect(lowerRect, textPaint);

        if (showArrows && current != 0) {
            Matrix matrix = new Matrix();
            // Turns the arrow image +90 degrees for a positive current and -90 degrees for a
            // negative one.
            matrix.postRotate(90 * Math.signum(current));

            Bitmap scaledBitmap;

            // The longer side of the arrow is scaled to the rail width less viewWidth/45: with
            // w=1000 that is 100-22=78 px.
            scaledBitmap = scaleBitmap(arrowBitmap, Math.round(rightX - leftX - viewWidth / 45), true);


            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

            float arrowX = (leftX + rightX) / 2 - rotatedBitmap.getWidth() / 2;
            float arrowY = (baseY + bottomY) / 2 - rotatedBitmap.getHeight() / 2;

            arrowPaint.reset();
            // Opacity grows with the size of the current: 25 A gives 255, and 12.5 A gives
            // round(127.5)=128.
            arrowPaint.setAlpha(Math.round(Math.abs(current) / 25f * 255));

            canvas.drawBitmap(rotatedBitmap, arrowX, arrowY, arrowPaint);

            if (!closed) {
                matrix.reset();
                matrix.postRotate(90);
                // The long arrow is turned 180 degrees for a positive current and 0 degrees for a
                // negative one, and is drawn level with the ring.
                matrix.postRotate(90 * Math.signum(current));

                scaledBitmap = scaleBitmap(longArrowBitmap, Math.round(rightX - leftX - viewWidth / 45), true);
                rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

                float longArrowX = (leftX + rightX) / 2 - rotatedBitmap.getWidth() / 2;
                float longArrowY = Math.round(ringCenterY - rotatedBitmap.getHeight() / 2) + viewHeight / 100;

                // The LightingColorFilter multiplies the arrow's RGB by colorPrimary, tinting it.
                arrowPaint.setColorFilter(new LightingColorFilter(getResources().getColor(R.color.colorPrimary), 0xFF000000));

                canvas.drawBitmap(rotatedBitmap, longArrowX, longArrowY, arrowPaint);
            }
        }

        // infoText is refilled on every frame; infoLayout is bound to it, so it reflows without
        // being rebuilt.
        infoText.clear();

        if (closed) {
            infoText.append(getResources().getString(R.string.exp_aluminium_ring) + " " + getResources().getString(R.string.exp_opened) + "\n");
        } else {
            infoText.append(getResources().getString(R.string.exp_aluminium_ring) + " " + getResources().getString(R.string.exp_closed) + "\n");
        }

        infoText.append(getResources().getString(R.string.exp_current) + ": " + current + " A\n");

        infoText.append(getResources().getString(R.string.exp_height) + ": " + roundTo(heightCm, 2) + " cm\n");

        canvas.save();

        // The readout starts viewWidth/40 from the left edge and two thirds of the way down.
        canvas.translate(viewWidth / 40, (viewHeight - viewHeight / 3));

        infoLayout.draw(canvas);

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;

        // Example with w=1000 and h=1200: rails at x 450 and 550, topY 240, peakY 200, bottomY
        // 1160, baseY 900.
        rightX = viewWidth / 2 + viewWidth / 20;
        leftX = viewWidth / 2 - viewWidth / 20;
        topY = h / 5;
        peakY = h / 6;
        bottomY = h - h / 30;
        baseY = h - h / 4;

        // The divisions are done on ints before widening, so h=1200 gives paddingY 20.
        float paddingY = h / 60;
        float paddingX = w / 175;

        ringHalfWidth = h / 35;
        ringDepth = h / 30;

        railPath.rewind();

        railPath.moveTo(leftX, bottomY);
        railPath.lineTo(leftX, topY);
        railPath.lineTo((rightX+leftX)/2, peakY);
        railPath.lineTo(rightX, topY);
        railPath.lineTo(rightX, bottomY);

        // Each plate spans the rails plus paddingX on both sides and sits just above its base line
        // (baseY or bottomY).
        upperRect = new Rect(Math.round(leftX - paddingX), Math.round(baseY - paddingY), Math.round(rightX + paddingX), baseY);
        lowerRect = new Rect(Math.round(leftX - paddingX), Math.round(bottomY - paddingY), Math.round(rightX + paddingX), bottomY);

        // With h=1200: ringHalfWidth is 34, so targetY=240+34+24=298 and animY=880-68-24=788,
        // which makes the travel upward.
        targetY = topY + ringHalfWidth + h / 50;
        animY = upperRect.top - ringHalfWidth * 2 - h / 50;
        ringCenterY = animY;

        // Until animateTo sets a start and an end, the animator holds only the rest position.
        animator.setFloatValues(animY);

        infoText = new SpannableStringBuilder();
        // The DynamicLayout spans the whole view width and tracks later edits to infoText.
        infoLayout = new DynamicLayout(infoText, textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        float maxHeight = viewHeight / 3;
        float maxWidth = leftX - (viewWidth / 40);

        // The text is measured at 48 px and then scaled linearly to fit.
        int sampleSize = 48;
        float scale;
        String demoString = getResources().getString(R.string.exp_aluminium_ring) + ":  " + getResources().getString(R.string.exp_closed);
        scale = sampleSize;

        textPaint.setTextSize(scale);

        StringBuilder newLines = new StringBuilder();
        {
            // Two newlines give a three-line block, matching the three readout lines that onDraw
            // writes.
            for (int i = 0; i < 1 + 1; i++) {
                newLines.append("\n");
            }
        }

        infoText.append(newLines);

        /*
        The text size is scaled so that the sample label fits the space left of the rails
        and the text block fits a third of the view height.
         */

        float textHeight = infoLayout.getHeight();

        Rect bounds = new Rect();

        textPaint.getTextBounds(demoString, 0, demoString.length(), bounds);
        int width = bounds.width();

        // Each ratio scales 48 by the room available against the measured size: a 425 px gap and
        // an 850 px label give 24; the smaller of the two ratios wins.
        float widthRatio = sampleSize * (maxWidth / width);
        float heightRatio = sampleSize * (maxHeight / textHeight);

        float newSize = Math.min(widthRatio, heightRatio);
        scale = newSize;

        textPaint.setTextSize(scale);

        // Runs after every resize so the ring and heightCm match the new geometry.
        animateTo();
    }

    /**
     * rescales the given bitmap to fit the given dimension
     *
     * @param smallSide corresponds to the size of the larger bounding-box side
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, float smallSide, boolean filter) {
        // Takes the smaller ratio so the larger side becomes smallSide: 200x100 with smallSide 100
        // gives ratio 0.5 and 100x50.
        float ratio = Math.min(smallSide / bitmap.getWidth(), smallSide / bitmap.getHeight());
        int width = Math.round(ratio * bitmap.getWidth());
        int height = Math.round(ratio * bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public final void animateTo() {
        // distY is negative because the target lies above the rest position.
        float distY = targetY - animY;
        float nextY;

        // Closed keeps the ring at rest, so heightCm becomes 0.
        if (closed)
            nextY = animY;
        else
            nextY = animY + (Math.abs(current) / 25) * distY;

        float deltaY = nextY - animY;
        // Full travel reads as 15 cm, so 12.5 A gives 7.5 cm.
        heightCm = 15f * (deltaY / distY);

        animator.setFloatValues(ringCenterY, nextY);

        // The animator starts only when the ring has to move; otherwise a redraw still refreshes
        // the readout.
        if (nextY != ringCenterY)
            animator.start();
        else
            invalidate();
    }
}
