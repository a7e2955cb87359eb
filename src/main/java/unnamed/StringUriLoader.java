/*
 * Glide model loader that turns a String into a Uri and delegates loading to a wrapped Uri loader.
 * Each nested factory builds one for a data type (asset descriptors, parcel descriptors or
 * streams) by asking the registry for the matching Uri loader. Strings starting with a slash or
 * having no scheme become file Uris; other strings are parsed as they stand.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

public class StringUriLoader<Data> implements ModelLoader {

    public final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        // Accepts every model; buildLoadData casts it to String and signals rejection by returning
        // null.
        return true;
    }

    @Override
    public LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        String string = (String) model;
        Uri uri;
        // Null or empty input gives no Uri and so null load data.
        if (TextUtils.isEmpty(string)) {
            uri = null;
        } else if (string.charAt(0) == '/') {
            // A leading slash means an absolute path, so "/data/a.png" becomes a file Uri for that
            // path.
            uri = Uri.fromFile(new File(string));
        } else {
            uri = Uri.parse(string);
            String scheme = uri.getScheme();
            // A string such as "images/a.png" parses with no scheme and is taken as a file path,
            // while one with a scheme keeps it.
            if (scheme == null) {
                uri = Uri.fromFile(new File(string));
            }
        }
        // Glide reads null LoadData as this loader being unable to load the model, which also
        // covers Uris the wrapped loader does not handle.
        return uri != null && uriLoader.handles(uri)
                ? uriLoader.buildLoadData(uri, width, height, options)
                : null;
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Strings.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull ModelLoaderRegistry modelLoaderRegistry) {
            return new StringUriLoader<>(
                    modelLoaderRegistry.buildModelLoader(Uri.class, AssetFileDescriptor.class));
        }
    }

    /** Factory for loading {@link ParcelFileDescriptor}s from Strings. */
    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(
                @NonNull ModelLoaderRegistry registry) {
            return new StringUriLoader<>(
                    registry.buildModelLoader(Uri.class, ParcelFileDescriptor.class));
        }

    }

    /**
     * Factory for loading {@link InputStream}s from Strings.
     */
    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull ModelLoaderRegistry multiFactory) {
            return new StringUriLoader<>(multiFactory.buildModelLoader(Uri.class, InputStream.class));
        }
    }

}
