package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Gives a stream with the screenshot of an activity.
 */
public interface ScreenshotSource {
    Observable<Bitmap> loadForActivity(Activity activity);
}
