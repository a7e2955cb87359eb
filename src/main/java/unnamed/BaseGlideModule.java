/*
 * Abstract base whose registerComponents does nothing, so a subclass adds Glide components only by
 * overriding it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;

public abstract class BaseGlideModule implements ComponentRegistrar {

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    // Do nothing.
  }
}
