package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Screenshots of an activity's window.
 */
public final class ActivityScreenshots {
    /**
     * A stream of one mutable bitmap of the activity's decor view, drawn now.
     */
    public static Observable<Bitmap> capture(Activity activity) {
        View decor = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return new ScalarObservable<>(bitmap);
    }
}
