package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Glide model loader factory that builds its loader from a ModelLoaderRegistry.
 */
public interface ModelLoaderFactory<T, Y> extends com.bumptech.glide.load.model.ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> build(ModelLoaderRegistry registry);

    @Override
    default ModelLoader<T, Y> build(MultiModelLoaderFactory factory) {
        return build(new ModelLoaderRegistry(factory));
    }

    @Override
    default void teardown() {
        // Holds nothing to release.
    }
}
