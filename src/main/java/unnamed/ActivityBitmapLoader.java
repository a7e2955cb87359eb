/*
 * Base for screenshot sources that turn an activity into an observable bitmap; it holds the
 * context and map options that subclasses read while loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public abstract class ActivityBitmapLoader implements ScreenshotSource {

    @NonNull
    public final Context context;

    @NonNull
    public final MapOptions options;

    @NonNull
    public abstract Observable<Bitmap> loadForActivity(@NonNull Activity activity);

    public ActivityBitmapLoader(@NonNull Context context, @NonNull MapOptions options) {
        this.context = context;
        this.options = options;
    }
}
