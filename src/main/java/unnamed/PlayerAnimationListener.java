package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.branobex.physicsapp.minigame.AtomSmasherUI;

/**
 * The menu's running player turns round each time its run across the screen reverses.
 */
public class PlayerAnimationListener extends AnimatorListenerAdapter {
    public final AtomSmasherUI ui;

    public PlayerAnimationListener(AtomSmasherUI ui) {
        this.ui = ui;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        ui.playerImage.setScaleX(-ui.playerImage.getScaleX());
    }
}
