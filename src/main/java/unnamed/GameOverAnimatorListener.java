package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The game-over animation: the crash sound at its start; at its end (or when it is cancelled) the
 * game-over text is shown and the player gets back the bitmap that the animation shrank.
 */
public class GameOverAnimatorListener extends AnimatorListenerAdapter {
    public final AtomSmasherView view;

    public GameOverAnimatorListener(AtomSmasherView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (view.soundPool != null) {
            view.soundPool.play(view.atomCrashSound, 1, 1, 1, 0, 1);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.gameOver = true;
        view.playerBitmap = view.gameOverBitmap;
        view.invalidate();
    }
}
