package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.MapView;

import java.util.Locale;

/**
 * The app language: the one stored under "language_list" in the default shared preferences
 * (chosen in the settings), else the device's. Contexts passed through here get that locale.
 */
public final class LocaleHelper {

    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("language_list", Locale.getDefault().getLanguage());
    }

    /** Returns a context whose resources resolve in the app language. */
    public static Context wrap(Context context) {
        Locale locale = new Locale(getLanguage(context));
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static Context applyLocale(Context context) {
        return wrap(context);
    }

    public static Context onAttach(Context context) {
        return wrap(context);
    }

    /** A stream of one overlay: the picture of the map view and its place in the window. */
    public static Observable<MapOverlay> fromMapView(MapView mapView) {
        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        int[] location = new int[2];
        mapView.getLocationInWindow(location);
        return new ScalarObservable<>(new MapOverlay(bitmap, location[0], location[1]));
    }
}
