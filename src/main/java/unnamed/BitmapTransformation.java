/*
 * Adapts Glide's resource-level transformation to a simpler bitmap-level hook. The final method
 * checks the target size, takes Glide's bitmap pool, replaces the original-size markers and then
 * calls the abstract transform.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    @NonNull
    public abstract Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight);

    @Override
    @NonNull
    public final Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE is Target.SIZE_ORIGINAL, so the source's own size is used instead; a
        // 640×480 bitmap asked for at SIZE_ORIGINAL by 200 becomes 640 by 200.
        if (outWidth == Integer.MIN_VALUE) {
            outWidth = toTransform.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            outHeight = toTransform.getHeight();
        }
        Bitmap transformed = transform(pool, toTransform, outWidth, outHeight);
        // If the same bitmap comes back, the original resource is returned; a new bitmap is
        // wrapped with the pool.
        if (!toTransform.equals(transformed)) {
            return BitmapResource.obtain(transformed, pool);
        }
        return resource;
    }
}
