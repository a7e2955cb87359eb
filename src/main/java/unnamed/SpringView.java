/*
 * Draws a mass hanging on a spring: a ceiling block, a sine-wave spring down to the ball, the
 * ball, a trail path and a nine-line block of physics readouts. onSizeChanged has to run before
 * onDraw, because it sets the geometry and creates the statText and textLayout that onDraw fills
 * on each frame. The animator's listeners receive this view, and resetSimulation cancels the
 * animator, zeroes the motion values and flags a pending reset. Text size is fitted once per size
 * change.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;

public class SpringView extends View {
    public final TextPaint textPaint = new TextPaint();
    public final Paint ballPaint = new Paint();
    public final Paint boxPaint = new Paint();
    public final Paint springPaint = new Paint();
    public final Paint accentPaint = new Paint();
    public final Path springPath = new Path();
    public final Path trailPath = new Path();
    public ValueAnimator animator;
    public boolean running;
    public int viewHeight, viewWidth;
    public int segmentCount = 30;
    /**
     * Stays off screen until onSizeChanged or resetSimulation sets it to half the view height.
     */
    public float ballY = -500f;
    public float ballRadius;
    public float centerX;
    public float minDisplacement, maxDisplacement;
    public int mass;
    public float springConstant;
    public float amplitude;
    public double period;
    public double force;
    public double acceleration;
    public double velocity;
    public double initVelocity;
    public double timeScale = 1.0;
    public boolean resetPending = true;
    public double elapsedTime;
    public int cycleCount;
    public SpannableStringBuilder statText;
    public DynamicLayout textLayout;

    public SpringView(Context context) {
        super(context);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(getResources().getColor(R.color.colorText));
        springPaint.setStyle(Paint.Style.STROKE);
        springPaint.setColor(getResources().getColor(R.color.colorText));
        springPaint.setStrokeWidth(3f);
        springPaint.setAntiAlias(true);
        accentPaint.setStyle(Paint.Style.STROKE);
        accentPaint.setColor(getResources().getColor(R.color.colorExperimentVariety1));
        accentPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        accentPaint.setAntiAlias(true);
        ballPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        ballPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boxPaint.setColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        // The animator has no values, linear timing and endless repeats, so it runs until
        // cancelled, as resetSimulation does.
        animator = ValueAnimator.ofFloat();
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new AnimationUpdateListener(this));
        animator.addListener(new AnimationEndListener(this));
    }

    /**
     * Measures at size 48, then scales 48 by the tighter of the width and height ratios: a 400 px
     * box over an 800 px widest line and a 600 px box over a 720 px layout give min(24, 40) = 24.
     */
    public final void layoutInfoText(TextPaint textPaint, float maxTextHeight, float maxTextWidth, DynamicLayout statTextLayout, SpannableStringBuilder fullStat, int lines) {
        textPaint.setTextSize(48);

        StringBuilder topMarginText = new StringBuilder();
        for (int i = 0; i < lines - 1; i++) {
            topMarginText.append("\n");
        }
        // The layout reflows on edits to the builder, so lines-1 newlines make it exactly lines
        // tall; 9 matches the nine lines onDraw writes.
        fullStat.append(topMarginText);

        float textHeight = statTextLayout.getHeight();
        Rect maxTextBounds = new Rect();
        // The spring-constant line is the one measured for the width fit.
        textPaint.getTextBounds(getResources().getString(R.string.exp_spring_constant) + ": " + springConstant + " N/m", 0, (getResources().getString(R.string.exp_spring_constant) + ": " + springConstant + " N/m").length(), maxTextBounds);
        textPaint.setTextSize(Math.min(maxTextWidth / maxTextBounds.width() * 48f, maxTextHeight / textHeight * 48f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(getResources().getColor(R.color.background));

        int topPadding = viewHeight / 15;
        int centralX = viewWidth / 2;

        // Draw the spring
        double maxSeg = (ballY - topPadding - 25) / 10f;
        // maxSeg is the wave length in pixels, a tenth of the ceiling-to-ball span, so the spring
        // shows about ten coils however far it stretches; ballY 600 and topPadding 100 give 47.5
        // px.
        double inc = 2 * Math.PI / maxSeg;
        springPath.reset();
        springPath.moveTo(centralX, topPadding + 10);
        // Adds one point per pixel row, 15 px either side of centre, down to the ball's top; while
        // ballY is -500 the loop is skipped.
        for (int i = topPadding + 11; i < ballY - ballRadius; i++) {
            double pos = centralX + 15 * Math.sin(inc * (i - topPadding - 10));

            // When we have neared the ball, move to the center of the screen
            if (i > ballY - ballRadius - 3) {
                // The last three rows go no further right than the centre, which leads into the
                // segment to the ball.
                pos = Math.min(pos, centralX);
            }
            springPath.lineTo(Math.round(pos), i);
        }
        springPath.lineTo(centerX, ballY);
        canvas.drawPath(springPath, springPaint);

        canvas.drawPath(trailPath, accentPaint);

        // Draw the ball
        canvas.drawCircle(centerX, ballY, ballRadius * getResources().getDisplayMetrics().density, ballPaint);

        // Draw the ceiling
        canvas.drawRect(viewWidth / 2 - viewWidth / 25, viewHeight / 15, viewWidth / 2 + viewWidth / 25, viewHeight / 10, boxPaint);

        // Refilled on every frame so the DynamicLayout reflows with current values at the size
        // layoutInfoText chose.
        statText.clear();

        statText.append(getResources().getString(R.string.exp_mass) + ": " + mass + " kg\n");
        statText.append(getResources().getString(R.string.exp_spring_constant) + ": " + springConstant + " N/m\n");
        statText.append(getResources().getString(R.string.exp_amplitude) + ": " + amplitude + " m\n");
        statText.append(getResources().getString(R.string.exp_period) + ": " + roundTo(period, 2) + " s\n");
        statText.append(getResources().getString(R.string.exp_number_period) + ": " + cycleCount + "\n");
        statText.append("\n");
        // Velocity, acceleration and force are shown with their sign inverted, rounded to two
        // places.
        statText.append(getResources().getString(R.string.exp_velocity) + ": " + roundTo(velocity * -1, 2) + " m/s\n");
        statText.append(getResources().getString(R.string.exp_acceleration) + ": " + roundTo(acceleration * -1, 2) + " m/s\u00B2\n");
        statText.append(getResources().getString(R.string.exp_force) + ": " + roundTo(force * -1, 2) + " N\n");

        // Draw the stats text
        canvas.save();
        // These offsets match the boxes layoutInfoText was given: full height at the top in
        // landscape, and the lower half in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            canvas.translate(viewWidth / 200, 0);
        } else {
            canvas.translate(viewWidth / 80, viewHeight / 2);
        }
        textLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        centerX = w / 2;
        ballY = h / 2;
        // Integer division: mass 10 gives 2, which is raised to the 5 px floor, while mass 40
        // gives 10.
        ballRadius = Math.max(5, mass / 4);
        // For height 1500 and radius 5: (1500 - 100 - 10) / 20 = 69.
        segmentCount = (viewHeight - viewHeight / 15 - Math.round(ballRadius * 2)) / 20;

        statText = new SpannableStringBuilder();
        textLayout = new DynamicLayout(statText, textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutInfoText(textPaint, viewHeight, viewWidth / 2 - viewWidth / 25, textLayout, statText, 9);
        } else {
            layoutInfoText(textPaint, viewHeight / 2, viewWidth / 2 - viewWidth / 25, textLayout, statText, 9);
        }
    }

    /**
     * Returns the ball to mid-height and zeroes the counters, motion values and trail, then
     * cancels the animator, marks a reset and redraws.
     */
    public final void resetSimulation() {
        ballY = viewHeight / 2;
        cycleCount = 0;
        elapsedTime = 0;
        period = 0;
        velocity = 0;
        acceleration = 0;
        force = 0;
        trailPath.reset();
        if (animator == null) {
            return;
        }
        animator.cancel();
        running = false;
        resetPending = true;
        invalidate();
    }

    /**
     * Going through Double.toString keeps the printed digits, so 2.675 rounds half-up to 2.68,
     * whereas new BigDecimal(2.675) holds 2.67499… and gives 2.67; the result is then narrowed to
     * float.
     */
    public final float roundTo(double value, int digits) {
        return new BigDecimal(Double.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
