package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Registers a module's loaders, decoders and encoders with Glide.
 */
public interface ComponentRegistrar {
    void registerComponents(Context context, Glide glide, Registry registry);
}
