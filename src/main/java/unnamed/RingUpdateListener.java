package unnamed;

import android.animation.ValueAnimator;

/**
 * Moves the aluminium ring to the animated height: onDraw rebuilds the ring from ringCenterY.
 */
public class RingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final AluminiumRingView view;

    public RingUpdateListener(AluminiumRingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.ringCenterY = (float) animation.getAnimatedValue();
        view.invalidate();
    }
}
