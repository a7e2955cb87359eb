/*
 * Applies a Bitmap transformation to a Drawable resource. It converts the drawable into a pooled
 * bitmap resource, runs the wrapped transformation on that bitmap, and wraps the result back up as
 * a lazily built bitmap drawable. Equality, hash code and disk cache key all come from the wrapped
 * transformation alone, so two instances that differ only in isRequired count as the same
 * transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class DrawableTransformation implements Transformation<Drawable> {
  @NonNull public final Transformation<Bitmap> wrapped;

  public final boolean isRequired;

  public DrawableTransformation(@NonNull Transformation<Bitmap> wrapped, boolean isRequired) {
    this.wrapped = wrapped;
    this.isRequired = isRequired;
  }

  @NonNull
  @Override
  public Resource<Drawable> transform(@NonNull Context context, @NonNull Resource<Drawable> resource, int outWidth, int outHeight) {
    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
    Drawable drawable = resource.get();
    Resource<Bitmap> bitmapResource = BitmapDrawableConverter.convert(bitmapPool, drawable,
        outWidth, outHeight);
    // A null result means the drawable could not be turned into a bitmap. An optional
    // transformation then passes the original resource through unchanged, while a required one
    // fails.
    if (bitmapResource == null) {
      if (!isRequired) {
        return resource;
      } else {
        throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
      }
    }

    Resource<Bitmap> transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
    // Getting the same resource back means the wrapped transformation changed nothing. The
    // temporary converted bitmap is released and the untouched drawable is returned instead.
    if (transformed.equals(bitmapResource)) {
      transformed.recycle();
      return resource;
    }

    // The double cast through the raw type is needed because the obtained resource is typed for
    // BitmapDrawable rather than Drawable.
    return (Resource<Drawable>) (Resource) LazyBitmapDrawableResource.obtain(context.getResources(), transformed);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DrawableTransformation) {
      DrawableTransformation other = (DrawableTransformation) o;
      return wrapped.equals(other.wrapped);
    }

    return false;
  }

  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    wrapped.updateDiskCacheKey(messageDigest);
  }
}
