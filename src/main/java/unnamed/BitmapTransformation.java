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
    public abstract Bitmap a(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight);

    @Override
    @NonNull
    public final Resource<Bitmap> transform(@NonNull Context x, @NonNull Resource<Bitmap> context, int dataModel, int width) {
        if (!Util.isValidDimensions(dataModel, width)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + dataModel + " or height: " + width + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool du = Glide.get(x).getBitmapPool();
        Bitmap a = context.get();
        // Integer.MIN_VALUE means original size; it is replaced by the bitmap's own size before
        // the subclass sees it.
        if (dataModel == Integer.MIN_VALUE) {
            dataModel = a.getWidth();
        }
        int aData = dataModel;
        if (width == Integer.MIN_VALUE) {
            width = a.getHeight();
        }
        Bitmap waterId = a(du, a, aData, width);
        // Only a different bitmap gets wrapped in a new pooled resource; returning the input hands
        // back the caller's resource.
        if (!a.equals(waterId)) {
            return BitmapResource.obtain(waterId, du);
        }
        return context;
    }
}
