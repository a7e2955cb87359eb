package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Animates a projectile. An animator sweeps 0..width, and each value is mapped to screen
 * coordinates through xScale and yScale. Trail dots, axes, grid labels and a live info block are
 * drawn on top. xScale and yScale are not assigned in this class.
 */
public class TrajectoryView extends View {

    /** Radius of trail dots. */
    public int dotRadius;

    /** Vertical speed in m/s. */
    public double verticalVelocity;

    /** Horizontal speed in m/s. */
    public double horizontalVelocity;

    /** Range of the ball on ground in m. */
    public double range;

    /** Overall duration of trajectory in s. */
    public double duration;

    /** Maximum height above the ground in m. */
    public double maxHeight;

    /** Initial velocity of the ball. */
    public int initialVelocity;

    /** Angle in degrees between ground and initial velocity vector. */
    public int angleDeg;

    /** Acceleration of free falling. */
    public float gravity;

    /** Coordinates of the ball's center. */
    public float ballX;

    public float ballY;

    /** Animated horizontal position of the ball in px. */
    public float elapsed;

    /** Height of experiment window at first layout in px. */
    public int baseHeight;

    /** Height of experiment window in px. */
    public int height;

    /** Width of experiment window in px. */
    public int width;

    /** Height of text constructed from info text. */
    public float textHeight;

    /** Coefficient of trajectory map scaling. */
    public double yScale;

    /** Coefficient of trajectory map scaling. */
    public double xScale;

    /** Counter for synchronizing trail points display. */
    public int sampleCounter;

    /** Animator. */
    public ValueAnimator animator;

    /** Storage for points creating the trajectory trail. */
    public final ArrayList<PointF> trail;

    /** Picture of the ball. */
    public Bitmap ballBitmap;

    /** Paint for points on trail. */
    public final Paint pointPaint;

    /** Paint for grid labels. */
    public final Paint labelPaint;

    /** Paint for measurement units of grid labels. */
    public final Paint unitPaint;

    /** Paint for text information on running simulation. */
    public final TextPaint infoPaint;

    /** Paint for axes and grid ticks. */
    public final Paint pathPaint;

    /** Axes and grid ticks. */
    public final Path trajectoryPath;

    /** Text information on running simulation. */
    public SpannableStringBuilder infoText;

    /** Simulation info. */
    public DynamicLayout infoLayout;

    /** Ending animation flag. */
    public boolean finished;

    /** Starting time of trajectory animation. */
    public long startTime;

    public TrajectoryView(Context context) {
        super(context);

        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setColor(getResources().getColor(R.color.colorText));

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(getResources().getColor(R.color.colorText));

        unitPaint = new Paint();
        unitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        unitPaint.setColor(getResources().getColor(R.color.colorText));

        infoPaint = new TextPaint();
        infoPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        infoPaint.setColor(getResources().getColor(R.color.colorText));

        pathPaint = new Paint();
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(5f);
        pathPaint.setColor(getResources().getColor(R.color.colorText));

        trajectoryPath = new Path();

        // -500/-500 is the "no ball" position. onDraw draws the ball only when ballX + ballY > 0.
        ballX = -500;
        ballY = -500;

        trail = new ArrayList<>();

        setKeepScreenOn(true);
    }

    /**
     * Scale text sizes so that the information text fits the given height.
     * @param textPaint stores style
     * @param expHeight space reserved for information text
     * @param infoLayout dynamic layout object
     * @param infoText content
     * @param lines number of information lines
     */
    public final void layoutInfo(TextPaint textPaint, float expHeight, DynamicLayout infoLayout, SpannableStringBuilder infoText, int lines) {
        // Measures the text at size 48 and then scales linearly to fit. For example, with
        // expHeight 600 and a measured height of 450, the size becomes 600 / 450 * 48 = 64.
        // infoText must be the text of infoLayout for the measured height to reflect the appended
        // lines.
        int startFontSize = 48;

        textPaint.setTextSize(startFontSize);
        final StringBuilder sb = new StringBuilder();

        for (int i=0; i < lines - 1; i++) {
            sb.append("\n");
        }
        infoText.append(sb);

        float textSize = expHeight / infoLayout.getHeight() * startFontSize;
        textPaint.setTextSize(textSize);
        labelPaint.setTextSize(textSize);
        unitPaint.setTextSize(textSize - textSize / 3);
    }

    /** Round value to given precision and format it with two integer and two fraction digits. */
    public final String formatValue(double varToFormat, int precision) {
        // Locale.US keeps '.' as the separator. The "00.00" pattern pads the output, so 3.14159 at
        // precision 2 prints "03.14" and -1.5 prints "-01.50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        final DecimalFormat formatter = new DecimalFormat("00.00", symbols);
        formatter.setRoundingMode(RoundingMode.HALF_UP);

        double roundValue = roundTo(varToFormat, precision);

        return formatter.format(roundValue);
    }

    /** Draw trail, ball, axes with grid labels and info text. */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));

        /** Trail. */
        for (int i = 0; i < trail.size(); i++) {
            // The trail is drawn before the ball, so the ball covers the dots.
            canvas.drawCircle(Math.round(trail.get(i).x), Math.round(trail.get(i).y), dotRadius, pointPaint);
        }

        /** Ball. */
        if (ballY + ballX > 0)
            canvas.drawBitmap(ballBitmap, Math.round(ballX - ballBitmap.getWidth()/2), Math.round(ballY - ballBitmap.getHeight()/2), null);

        /** Axes and grid ticks. */
        canvas.drawPath(trajectoryPath, pathPaint);

        /** Grid labels in given subdivisions. */
        if ((xScale + yScale) != 0) {

            /** X labels at the bottom. */
            for (int i = 1; i < 10; i++) {

                // This spacing must stay equal to the tick spacing in onSizeChanged so labels sit
                // on the ticks.
                float scaleLabel = ((float) width + height / 20f) / 10;
                // For example, with width 1000, xScale 20 and i 3, the label is 15 m and prints as
                // "15". Values below 10 keep one decimal.
                double xLabel = i * width / (10 * xScale);
                if (xLabel < 10)
                    canvas.drawText(roundTo(xLabel, 1) + "", i * scaleLabel, height, labelPaint);
                else
                    canvas.drawText(Math.round(xLabel) + "", i * scaleLabel, height, labelPaint);
            }

            unitPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("[m]", width, height - height / 20, unitPaint);

            /** Y labels on the left. */
            for (int i = 1; i < 10; i++) {

                float scaleLabel = ((float) height - (float) height / 20) / 10;
                // baseHeight is the first-layout height, so y labels keep their metre values after
                // a resize. i = 1 is the top tick, at 9/10 of baseHeight.
                double yLabel = (10 - i) * baseHeight / (10 * yScale);
                if (yLabel < 10)
                    canvas.drawText(roundTo(yLabel, 1) + "", height / 20f, i * scaleLabel, infoPaint);
                else
                    canvas.drawText(Math.round(yLabel) + "", height / 20f, i * scaleLabel, infoPaint);
            }

            unitPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("[m]", height / 20, height / 25f, unitPaint);
        }

        /** Info at the top right corner. */
        infoText.clear();
        infoText.append(getResources().getString(R.string.exp_start_velocity) + ":  " + initialVelocity + " m/s\n");
        infoText.append(getResources().getString(R.string.exp_velocity_x) + ":  " + formatValue(horizontalVelocity, 2) + " m/s\n");
        infoText.append(getResources().getString(R.string.exp_velocity_y) + ":  " + formatValue(verticalVelocity, 2) + " m/s\n");
        infoText.append(getResources().getString(R.string.exp_speed_v) + ":  " + formatValue(Math.sqrt(verticalVelocity * verticalVelocity + horizontalVelocity * horizontalVelocity), 2) + " m/s\n");
        infoText.append(getResources().getString(R.string.exp_acceleration) + ":  " + roundTo(gravity, 2) + " m/s\u00B2\n");
        infoText.append(getResources().getString(R.string.exp_angle) + ":  " + angleDeg + " Deg\n");
        infoText.append(getResources().getString(R.string.exp_max_height) + ":  " + roundTo(maxHeight, 2) + " m\n");
        infoText.append(getResources().getString(R.string.exp_range) + ":  " + roundTo(range, 2) + " m\n");
        infoText.append(getResources().getString(R.string.exp_duration) + ":  " + roundTo(duration, 2) + " s");

        canvas.save();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            canvas.translate(- width /100, width / 100);
        else
            canvas.translate(- width /100, textHeight + height / 12);

        infoLayout.draw(canvas);
        canvas.restore();
    }

    /** Initialize animation, after activity start. Generate grid in chosen subdivisions. */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Trail points scale by the size ratio so they keep their place relative to the view.
        for (int i = 0; i < trail.size(); i++) {
            trail.get(i).x = ((float) w / oldw) * trail.get(i).x;
            trail.get(i).y = ((float) h / oldh) * trail.get(i).y;
        }

        trajectoryPath.reset();
        // Cancelling also triggers onAnimationEnd, which moves the ball to the "no ball" position.
        // The new animator below is not started here.
        if (animator != null) {
            animator.cancel();
        }

        // oldh is 0 only on the first layout, so baseHeight keeps the first height.
        if (oldh == 0) {
            baseHeight = h;
        }

        height = h;
        width = w;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dotRadius = width / 80;
        } else {
            dotRadius = height / 80;
        }

        // The ball is width/20 wide in landscape and height/10 wide in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
            ballBitmap = Bitmap.createScaledBitmap(ball, width / 20, width / 20, true);
        } else {
            Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
            ballBitmap = Bitmap.createScaledBitmap(ball, height / 10, height / 10, true);
        }

        // The animated value is the horizontal distance in metres before scaling, covering
        // 0..width. No duration is set here.
        animator = ValueAnimator.ofFloat(0, width);
        animator.setInterpolator(new LinearInterpolator());

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animator) {
                ballY = -500;
                ballX = -500;
            }
        });

        /** Animation loop. */
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                elapsed = (float) animation.getAnimatedValue();

                // With a non-zero angle, the ball starts on the x axis at height - height/20. At
                // angle 0, heightAt only grows positive as a drop, so the ball starts maxHeight
                // above the ground.
                if (angleDeg != 0) {
                    ballY = Math.round(heightAt(TrajectoryView.this, elapsed) * yScale) + height - height / 20f;
                } else {
                    ballY = Math.round(height - maxHeight * yScale + heightAt(TrajectoryView.this, elapsed) * yScale - height / 40f);
                }

                // The height/20 offset is the y axis position, so distance 0 sits on the axis.
                ballX = Math.round(elapsed * xScale) + height / 20f;

                // duration is in seconds but is compared with a frame count. A dot is added every
                // floor(duration) + 2 updates, so with duration 2.5 that is every 4th update.
                if (sampleCounter >= duration) {
                    trail.add(new PointF(ballX, ballY));
                    sampleCounter = 0;
                } else {
                    sampleCounter++;
                }

                // Wall-clock time since startTime is clamped to duration, so vertical velocity
                // stops at its landing value. startTime must be set when the animation starts.
                float elapsedSec = ((float) Math.round((float) (System.currentTimeMillis() - startTime)) / 1000);

                if (elapsedSec > duration) {
                    elapsedSec = (float) duration;
                }

                horizontalVelocity = initialVelocity * Math.cos(Math.toRadians(angleDeg));
                verticalVelocity = initialVelocity * Math.sin(Math.toRadians(angleDeg)) - gravity * elapsedSec;

                invalidate();

            }
        });

        /** Borders. */
        trajectoryPath.moveTo(0, height - height / 20);
        // The x axis runs along height - height/20, with an arrowhead at the right end.
        trajectoryPath.lineTo(width, height - height / 20);
        trajectoryPath.lineTo(width - height / 20, height - height / 20 - height / 20);

        trajectoryPath.moveTo(width, height - height / 20);
        trajectoryPath.lineTo(width - height / 20, height - height / 20 + height / 20);

        // The y axis runs at x = height/20, with an arrowhead at the top.
        trajectoryPath.moveTo(height / 20, height);
        trajectoryPath.lineTo(height / 20, 0);
        trajectoryPath.lineTo(0, height / 20);

        trajectoryPath.moveTo(height / 20, 0);
        trajectoryPath.lineTo(2 * height / 20, height / 20);

        /** X grid lines. */
        for (int i = 1; i < 10; i++) {
            // This spacing must equal the x label spacing in onDraw.
            float scale = ((float) width + height / 20f) / 10;
            trajectoryPath.moveTo(i * scale, height - height / 20);
            trajectoryPath.lineTo(i * scale, height - height / 15);
        }

        /** Y grid lines. */
        for (int i = 1; i < 10; i++) {

            float scale = ((float) height - (float) height / 20) / 10;
            trajectoryPath.moveTo(height / 20, i * scale);
            trajectoryPath.lineTo(height / 20 + height / 50, i * scale);
        }

        infoText = new SpannableStringBuilder();
        // DynamicLayout reflows when infoText is edited, so onDraw can clear and refill it without
        // rebuilding the layout.
        infoLayout = new DynamicLayout(infoText, infoPaint, width, Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, false);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            layoutInfo(infoPaint,  height - height / 3, infoLayout, infoText, 9);
        else
            layoutInfo(infoPaint,  height - 12 * height / 20, infoLayout, infoText, 9);

        Rect bounds = new Rect();
        textHeight = bounds.height();
    }

    /** Negated theoretical height of the trajectory at given horizontal distance. */
    public static double heightAt(TrajectoryView view, float t) {
        // Computes y = x·tanθ − g·x²/(2v²cos²θ), negated because screen y grows downward. For
        // example, θ = 45, v = 10, g = 9.81 and x = 10 give −0.19. initialVelocity 0 or angleDeg
        // 90 makes the denominator zero.
        return -1 * ((Math.tan(Math.toRadians(view.angleDeg)) * t) - view.gravity / ((2 * view.initialVelocity * view.initialVelocity * (Math.pow(Math.cos(Math.toRadians(view.angleDeg)), 2)))) * t * t);
    }

    /** Implementation of rounding. */
    public final float roundTo(double varToFormat, int precision) {
        // Going through Double.toString rounds the printed decimal, so 2.675 becomes 2.68 rather
        // than rounding the binary value just below it.
        BigDecimal bd = new BigDecimal(Double.toString(varToFormat));
        bd = bd.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /** Clear canvas, temporary stop animation, clear coordinates of ball. */
    public final void reset() {
        if (animator != null) {
            animator.cancel();
        }

        finished = true;

        trail.clear();
        ballY = -500;
        ballX = -500;
        invalidate();
    }

    /** Divide maxValue alternately by 2, 2.5 and 2 until it drops below maxValue / minValue. */
    public final double niceStep(double minValue, double maxValue) {
        double value = (maxValue / minValue);

        do {
            maxValue = maxValue / 2;
            if (maxValue < value) {
                return maxValue;
            }

            maxValue = maxValue / 2.5;
            if (maxValue < value) {
                return maxValue;
            }

            maxValue = maxValue / 2;

        } while (!(maxValue < value));

        return maxValue;
    }
}
