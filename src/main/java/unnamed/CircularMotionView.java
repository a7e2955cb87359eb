/*
 * Draws a ball circling a pin at the view's centre, optionally with a radial and a tangential
 * arrow, above a text block of radius, period, frequency, angular velocity and tangential
 * velocity. onSizeChanged must run before any draw: it sets the centre, scales the pin and ball
 * bitmaps, builds the text layout and starts a repeating animator whose updates set angle and
 * invalidate the view. onDraw then derives the ball position and the three rates from angle,
 * radius and period, and rewrites the shared infoText, which its DynamicLayout reflows by itself.
 * onDetachedFromWindow stops the animator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;

public class CircularMotionView extends View {
    public final TextPaint textPaint = new TextPaint();
    public final Paint circlePaint = new Paint();
    /**
     * Set in onSizeChanged and appended after the angular velocity, which the text shows as a
     * multiple of pi.
     */
    public String piSymbol;

    /**
     * Derived in onDraw as 2*pi/period radians per second; it also lengthens the radial arrow.
     */
    public double angularVelocity;
    /**
     * Circle radius in pixels; the text labels the same number in metres.
     */
    public int radius;
    public DynamicLayout textLayout;
    public SpannableStringBuilder infoText;
    public Bitmap pinBitmap;
    public Bitmap ballBitmap;
    /**
     * Ball centre in pixels, recomputed from angle on every draw.
     */
    public float ballX;
    public float ballY;
    public ValueAnimator animator;
    /**
     * Current angle in radians, written by the animator listener from a degree value between 1 and
     * 360.
     */
    public double angle;
    /**
     * When true, onDraw adds the two arrows around the ball.
     */
    public boolean showArrows;
    public int centerX;
    public int centerY;
    public int height;
    public int width;
    public double frequency;
    public double tangentialVelocity;
    /**
     * Seconds per turn; sets the animator duration in onSizeChanged and drives frequency and both
     * velocities in onDraw.
     */
    public float period;

    public CircularMotionView(Context context) {
        super(context);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));

        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(7);
        circlePaint.setColor(getResources().getColor(R.color.colorExperimentVariety));

        setKeepScreenOn(true);
    }

    /**
     * Sizes the text so that linesCount lines fill textBoxHeight pixels. It pads infoText with
     * linesCount-1 newlines at 48 px, which makes the DynamicLayout reflow and report their
     * height, then scales: if the five padded lines measure 300 px and the box is 400 px, the size
     * becomes 400/300*48 = 64.
     */
    public final void addTextPadding(TextPaint textPaint, float textBoxHeight, DynamicLayout textLayout,
                               SpannableStringBuilder infoText, int linesCount) {
        final int newPaintHeight = 48;
        textPaint.setTextSize(newPaintHeight);

        StringBuilder newLines = new StringBuilder();
        for(int i = 0; i<linesCount-1; i++){
            newLines.append("\n");
        }
        infoText.append(newLines);

        textPaint.setTextSize(textBoxHeight / textLayout.getHeight() * newPaintHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Filling the background clears the previous frame.
        canvas.drawColor(getResources().getColor(R.color.background));

        // (centerX-radius-centerX) is -radius, so the ball sits at centerX - radius*cos(angle),
        // centerY - radius*sin(angle): angle 0 puts it radius pixels left of the centre, 90
        // degrees puts it radius pixels above.
        ballX = (float) Math.round(Math.cos(angle)*(centerX-radius-centerX) + centerX);
        ballY = (float) Math.round(Math.sin(angle)*(centerX-radius-centerX) + centerY);
        // Rates follow period every frame: period 2 s gives 0.5 Hz, angular velocity pi, about
        // 3.14 1/s, and with radius 300 a tangential velocity of about 942.
        frequency = 1 / (double)period;
        angularVelocity = 6.28318530718 / (double) period;
        tangentialVelocity = radius * angularVelocity;
        // The radius line is drawn first, so the ball and arrows paint over its outer end.
        canvas.drawLine(centerX, centerY, ballX, ballY, circlePaint);
        if (showArrows) {
            Paint paint = new Paint();
            LightingColorFilter filter = new LightingColorFilter(
                    getResources().getColor(R.color.colorPrimaryDark), 0xFF000000);
            LightingColorFilter annotationFilter = new LightingColorFilter(
                    getResources().getColor(R.color.colorExperimentVariety), 0xFF000000);
            // The radial arrow is angularVelocity*60 + radius/4 pixels, at least 100: radius 300
            // and period 2 give round(188.5 + 75) = 263.
            double centrifugalAcc = radius / 4.0F;
            double gravitationalAcceleration = angularVelocity * 60.0;

            long radialLength = Math.max(Math.round(gravitationalAcceleration + centrifugalAcc), 100L);
            // The radial arrow never reaches past the centre
            float radialArrowLength = Math.min(radialLength, Math.round(Math.sqrt(Math.pow(ballY - centerY, 2) +
                    Math.pow(ballX - centerX, 2))));

            // The tangent arrow is tangentialVelocity/7 pixels, at least 60: 942.5/7 rounds to
            // 135.
            float tangentLength = Math.max(Math.round(tangentialVelocity / 7.0), 60L);
            Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.long_arrow);
            // scaleBitmap fits the arrow's longer side to the requested length.
            Bitmap scaledArrow = scaleBitmap(arrow, radialArrowLength, true);
            Bitmap scaledArrowTangent = scaleBitmap(arrow, tangentLength, true);

            // Shift the arrow up by half its height so its centre line runs along the x axis,
            // rotate by angle so that axis points from the ball to the centre, then move its
            // origin onto the ball.
            Matrix matrix = new Matrix();
            matrix.postTranslate(0, -scaledArrow.getHeight()/2);
            matrix.postRotate(Math.round(Math.toDegrees(angle)));
            matrix.postTranslate(Math.round(ballX), Math.round(ballY));
            // In this branch the ball is drawn before the arrows so they stay visible on top of
            // it.
            canvas.drawBitmap(ballBitmap, Math.round(ballX-ballBitmap.getWidth()/2), Math.round(ballY-ballBitmap.getHeight()/2), null);
            paint.setColorFilter(annotationFilter);
            canvas.drawBitmap(scaledArrow, matrix, paint);
            // reset drops the radial transform before the tangent one is built.
            matrix.reset();

            matrix.postTranslate(0, -scaledArrowTangent.getHeight()/2);
            // Turning 90 degrees less aligns the arrow with (sin angle, -cos angle), the direction
            // the ball moves as angle grows.
            matrix.postRotate(Math.round(Math.toDegrees(angle) - 90));
            matrix.postTranslate(Math.round(ballX), Math.round(ballY));
            paint.setColorFilter(filter);
            canvas.drawBitmap(scaledArrowTangent, matrix, paint);
        } else {
            canvas.drawBitmap(ballBitmap, ballX - ballBitmap.getWidth() / 2, ballY - ballBitmap.getHeight() / 2, null);
        }

        // The pin's bottom-left corner sits on the centre.
        canvas.drawBitmap(pinBitmap, centerX, centerY - pinBitmap.getHeight(), null);

        // Clearing also drops the padding newlines added at resize; the five lines below each end
        // in a newline, keeping the line count.
        infoText.clear();
        infoText.append(getResources().getString(R.string.exp_radius) + ":  " + radius + " m" + "\n");
        infoText.append(getResources().getString(R.string.exp_period) + ":  " + period + " s" + "\n");
        infoText.append(getResources().getString(R.string.exp_frequency) + ":  " + roundTo(frequency, 2) + " Hz" + "\n");
        // Shown as a multiple of pi: period 2 s gives 1.0 followed by piSymbol.
        infoText.append(getResources().getString(R.string.exp_angular_velocity) + ":  " + roundTo(angularVelocity / Math.PI, 2) + piSymbol + " 1/s" + "\n");
        infoText.append(getResources().getString(R.string.exp_tangential_velocity) + ":  " + roundTo(tangentialVelocity, 2) + " m/s" + "\n");

        // The text starts half way down in landscape and three quarters down in portrait, offset
        // width/200 pixels from the left edge.
        canvas.save();
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            canvas.translate(width/200, height / 2);
        } else {
            canvas.translate(width/200, height - height/4);
        }
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int originalWidth, int originalHeight) {
        super.onSizeChanged(w, h, originalWidth, originalHeight);
        height = h;
        width = w;
        centerX = width / 2;
        centerY = height / 2;
        // The animated value is in degrees, from 1 to 360, and restarts each cycle, so one turn
        // takes the animator's duration. The previous size's animator repeats forever, so it is
        // cancelled first.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(1, 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        piSymbol = new String(Character.toChars(960));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated Float becomes radians; invalidate schedules the onDraw that moves
                // the ball.
                angle =  Math.toRadians((float) animation.getAnimatedValue());
                invalidate();

            }
        });

        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // Pin and ball become squares a twentieth of the width in landscape, or of the height
            // in portrait: 2340 px gives 117 px.
            pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pinnadel);
            pinBitmap = Bitmap.createScaledBitmap(pinBitmap, width/20, width/20, true);
            ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
            ballBitmap = Bitmap.createScaledBitmap(ballBitmap, width/20, width/20, true);
        } else {
            pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pinnadel);
            pinBitmap = Bitmap.createScaledBitmap(pinBitmap, height/20, height/20, true);
            ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
            ballBitmap = Bitmap.createScaledBitmap(ballBitmap, height/20, height/20, true);
        }
        if(animator != null) {
            // Seconds to milliseconds, so 2.5 s becomes a 2500 ms turn.
            animator.setDuration((long) (period * 1000));
        }
        animator.start();

        // A fresh builder and layout per size; the layout wraps at the full view width.
        infoText = new SpannableStringBuilder();

        textLayout = new DynamicLayout(infoText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives the text the lower half, portrait the bottom quarter, matching the
            // translations in onDraw.
            addTextPadding(textPaint, height / 2, textLayout, infoText, 5);
        } else {
            addTextPadding(textPaint, height - height*3/4, textLayout, infoText, 5);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever and would keep the detached view drawing.
        if (animator != null) animator.cancel();
    }

    /**
     * Keeps the aspect ratio and makes the longer side equal radialLength: a 400x100 arrow asked
     * for 263 becomes 263x66.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, float radialLength, boolean filter){
        float ratio = Math.min(
                radialLength / bitmap.getWidth(),
                radialLength / bitmap.getHeight());

        int width = Math.round(ratio * bitmap.getWidth());
        int height = Math.round(ratio * bitmap.getHeight());

        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Rounds half up to round decimal places from the exact binary value of num and returns a
     * float, so 0.125 gives 0.13. A NaN or infinite num makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public final float roundTo(double num, int round){
        return new BigDecimal(num).setScale(round, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
