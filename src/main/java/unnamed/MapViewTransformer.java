/*
 * Mapper that casts each model to a MapView and returns LocaleHelper.fromMapView's result for it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.MapView;

public class MapViewTransformer implements Mapper {
    public MapViewTransformer(MapSnapshotLoader mapSnapshotLoader) {
    }

    @Override
    public Object apply(@NonNull Object model) {
        return LocaleHelper.fromMapView((MapView) model);
    }
}
