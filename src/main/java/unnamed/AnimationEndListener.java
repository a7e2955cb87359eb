package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Counts the spring pendulum's periods: each pass of its animator ends after one period. */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final SpringView view;

    public AnimationEndListener(SpringView view) {
        this.view = view;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        view.cycleCount++;
        view.invalidate();
    }
}
