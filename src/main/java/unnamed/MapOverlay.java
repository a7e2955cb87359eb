package unnamed;

import android.graphics.Bitmap;

/**
 * The picture of one map and where it stands in the window.
 */
public final class MapOverlay {
    public final Bitmap bitmap;
    public final int left;
    public final int top;

    public MapOverlay(Bitmap bitmap, int left, int top) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
    }
}
