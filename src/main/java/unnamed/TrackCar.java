package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.branobex.pro.physicsapp.R;

/**
 * The car of SpeedExperimentView: a bitmap standing on the track, drawn with its left edge at the
 * x value set last.
 */
public class TrackCar {

    public final Bitmap bitmap;
    public final float top;
    public float x;

    public TrackCar(Context context, float trackTop) {
        // A quarter of the height above the track, twice as wide as tall: for trackTop 600 the
        // car is 150 px tall and 300 px wide.
        int carHeight = Math.max(1, Math.round(trackTop / 4));
        Bitmap car = BitmapFactory.decodeResource(context.getResources(), R.drawable.track_car);
        bitmap = Bitmap.createScaledBitmap(car, 2 * carHeight, carHeight, true);
        top = trackTop - carHeight;
        x = getCarStartPosition();
    }

    /** The car starts at the left edge of the view. */
    public float getCarStartPosition() {
        return 0f;
    }

    public void setCurrentXValue(float value) {
        x = value;
    }

    public int getCarWidth() {
        return bitmap.getWidth();
    }

    /** The car's vertical centre, where the path dots are drawn. */
    public float getMiddleHeight() {
        return top + bitmap.getHeight() / 2f;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, x, top, null);
    }
}
