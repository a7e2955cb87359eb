/*
 * Wraps a non-null drawable as a Glide resource. get hands out a fresh copy built from the
 * drawable's constant state when it has one, and initialize prepares the bitmap behind a bitmap or
 * GIF drawable for drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Resource, Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        Preconditions.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    @Override
    @NonNull
    public Object get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // Without a constant state, every caller gets the same drawable instance and shares its
        // mutable state.
        return constantState == null ? this.drawable : constantState.newDrawable();
    }

    @Override
    public void initialize() {
        Bitmap mContent;
        T content = this.drawable;
        if (content instanceof BitmapDrawable) {
            mContent = ((BitmapDrawable) content).getBitmap();
        } else if (!(content instanceof GifDrawable)) {
            return;
        } else {
            mContent = ((GifDrawable) content).getFirstFrame();
        }
        mContent.prepareToDraw();
    }
}
