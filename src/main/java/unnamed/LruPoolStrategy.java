/*
 * Contract for keeping bitmaps for reuse and looking one up by width, height and config.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface LruPoolStrategy {
    String logBitmap(Bitmap bitmap);

    @Nullable
    Bitmap removeLast();

    /**
     * May return null, so callers must handle the case where no bitmap is found.
     */
    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    String logBitmap(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);

    void put(Bitmap bitmap);
}
