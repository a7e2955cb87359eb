package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class DrawableTarget extends ViewTarget {
    public DrawableTarget(ImageView imageView) {
        super(imageView);
    }

    /**
     * The resource must be a Drawable or null, and null clears the image.
     */
    @Override
    public void setResource(@Nullable Object drawable) {
        ((ImageView) view).setImageDrawable((Drawable) drawable);
    }
}
