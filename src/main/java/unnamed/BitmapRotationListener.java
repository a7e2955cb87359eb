/*
 * Shrinks and spins the view's game-over image over an animation. On each update, an animated
 * value of 100 gives full size and no rotation, and 0 gives a one-pixel image after a full turn.
 * The result goes into the view's player image, and the view is redrawn.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapRotationListener implements ValueAnimator.AnimatorUpdateListener {

    public final AtomSmasherView view;

    public BitmapRotationListener(AtomSmasherView view){
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        Matrix matrix = new Matrix();
        matrix.postRotate((100 - value) / 100f * 360f);
        // Math.max keeps each side at least one pixel, because createScaledBitmap rejects a zero
        // width or height.
        Bitmap rotated = Bitmap.createScaledBitmap(view.gameOverBitmap, Math.max((view.gameOverBitmap.getWidth() * value) / 100, 1), Math.max((view.gameOverBitmap.getHeight() * value) / 100, 1), true);
        view.playerBitmap = Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(), rotated.getHeight(), matrix, true);
        view.invalidate();

    }
}
