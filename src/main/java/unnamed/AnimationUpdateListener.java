package unnamed;

import android.animation.ValueAnimator;

/**
 * Moves the spring pendulum on each animator tick. The animated value is the time t in seconds
 * within the current period; with ω = timeScale and amplitude û (downwards positive):
 * u = û·sin(ωt), v = û·ω·cos(ωt), a = −ω²·u, F = m·a.
 */
public class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpringView view;

    public AnimationUpdateListener(SpringView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SpringView v = view;
        double t = (Float) animation.getAnimatedValue();
        double displacement = v.amplitude * Math.sin(v.timeScale * t);
        v.velocity = v.amplitude * v.timeScale * Math.cos(v.timeScale * t);
        v.acceleration = -v.timeScale * v.timeScale * displacement;
        v.force = v.mass * v.acceleration;
        v.elapsedTime = v.cycleCount * v.period + t;
        v.ballY = toScreen(displacement);

        // The trail marks the stretch the ball has covered since the last reset.
        if (v.trailPath.isEmpty()) {
            v.minDisplacement = v.maxDisplacement = (float) displacement;
        }
        v.minDisplacement = Math.min(v.minDisplacement, (float) displacement);
        v.maxDisplacement = Math.max(v.maxDisplacement, (float) displacement);
        v.trailPath.reset();
        v.trailPath.moveTo(v.centerX, toScreen(v.minDisplacement));
        v.trailPath.lineTo(v.centerX, toScreen(v.maxDisplacement));
        v.invalidate();
    }

    /** Rest position at mid-height; one metre is a twentieth of the height, so 7 m still fit. */
    private float toScreen(double displacement) {
        return (float) (view.viewHeight / 2 + displacement * view.viewHeight / 20);
    }
}
