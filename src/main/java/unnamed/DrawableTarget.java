/*
 * Glide image-view target that shows a loaded resource by casting it to Drawable and setting it on
 * the wrapped ImageView.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class DrawableTarget extends ImageViewTarget {
    public DrawableTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void setResource(@Nullable Object drawable) {
        ((ImageView) view).setImageDrawable((Drawable) drawable);
    }
}
