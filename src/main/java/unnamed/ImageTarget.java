/*
 * Base Glide target that asks for images at their original size: both dimensions are
 * Integer.MIN_VALUE, which is Glide's Target.SIZE_ORIGINAL. It keeps the request Glide assigns and
 * leaves the lifecycle and load callbacks empty, so subclasses supply only the resource handling.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public abstract class ImageTarget<T> implements Target<T> {
    public final int height;
    public final int width;
    @Nullable
    public Request request;

    public ImageTarget() {
        if (!CommonUtils.bothPositive(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + Integer.MIN_VALUE + " and height: " + Integer.MIN_VALUE);
        }
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void setRequest(@Nullable Request request) {
        // Glide stores its request here and reads it back through getRequest.
        this.request = request;
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        // The size is answered synchronously on every call, so no callback is ever held and
        // removeCallback has nothing to undo.
        cb.onSizeReady(width, height);
    }

    @Override
    public final void removeCallback(@NonNull SizeReadyCallback cb) {
    }

    @Override
    @Nullable
    public final Request getRequest() {
        return request;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
