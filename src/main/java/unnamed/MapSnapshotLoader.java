/*
 * Builds the snapshot as a chain of observables. The activity screenshot comes first. When the
 * view tree holds visible maps, each map's overlays run through MapViewTransformer, are gathered
 * into one list, and are zipped with the screenshot into snapshotCombiner. With no visible map,
 * the screenshot stream is returned untouched.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Captures a bitmap of the specified activity and combines it with the overlays
 * (see {@link MapOverlay}) of each visible Google {@link MapView}.
 */
public final class MapSnapshotLoader extends ActivityBitmapLoader {

  /**
   * Paints each overlay at its left and top offset, in list order, directly into the screenshot
   * bitmap and returns that same bitmap, so the screenshot must be mutable for the Canvas.
   */
  public static final BiMapper<Bitmap, List<MapOverlay>, Bitmap> snapshotCombiner
      = new BiMapper<Bitmap, List<MapOverlay>, Bitmap>() {
    @Override
    public Bitmap apply(@NonNull Bitmap activitySnapshot, @NonNull List<MapOverlay> overlays) {
      Canvas canvas = new Canvas(activitySnapshot);
      for (MapOverlay overlay : overlays) {
        canvas.drawBitmap(overlay.bitmap, overlay.left, overlay.top, dstAtopPaint);
      }
      return activitySnapshot;
    }
  };
  /**
   * With DST_ATOP the screenshot's pixels stay on top, so an overlay shows only where the
   * screenshot is transparent.
   */
  public static final Paint dstAtopPaint = new Paint();

  static {
    dstAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
  }

  public MapSnapshotLoader(@NonNull Context context, @NonNull MapOptions options) {
    super(context, options);
  }

  @Override
  @NonNull
  public Observable<Bitmap> loadForActivity(@NonNull Activity activity) {
    Observable<Bitmap> activityScreenshot = ActivityScreenshots.capture(activity);

    View decor = activity.getWindow().getDecorView().getRootView();
    List<MapView> mapViews = findVisibleMaps(decor);
    if (mapViews.isEmpty()) {
      return activityScreenshot;
    }

    Observable maps = Observable.wrap(new IterableOnSubscribe<>(mapViews));
    MapViewTransformer transformer = new MapViewTransformer(this);
    Observable allOverlays;
    // A single-value source is transformed directly; any other source goes through
    // ConcatMapOnSubscribe, which runs the transformer once per map.
    if (maps instanceof ScalarObservable) {
      allOverlays = ((ScalarObservable) maps).transform(transformer);
    } else {
      allOverlays = Observable.wrap(new ConcatMapOnSubscribe<>(maps, transformer, 2, 0));
    }

    // Collecting every overlay into one list gives the zip a single List<MapOverlay> that matches
    // the combiner's second argument.
    Observable overlays = Observable.wrap(new LiftOnSubscribe<>(allOverlays.source, ToListOperator.Holder.INSTANCE));

    Observable[] streams = { activityScreenshot, overlays };
    Observable pair = new ScalarObservable<>(streams);
    ZipOperator zip = new ZipOperator<>(snapshotCombiner);
    return Observable.wrap(new LiftOnSubscribe<>(pair.source, zip));
  }

  @VisibleForTesting
  @NonNull
  public List<MapView> findVisibleMaps(@NonNull View view) {
    List<MapView> mapViews = new ArrayList<>();
    Queue<View> visit = new LinkedList<>();
    visit.add(view);
    while (!visit.isEmpty()) {
      View v = visit.remove();
      // Only a map's own visibility is checked: a visible map inside a hidden parent is still
      // collected, and a collected map's children are not searched.
      if (v instanceof MapView && v.getVisibility() == View.VISIBLE) {
        mapViews.add((MapView) v);
      } else if (v instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) v;
        for (int i = 0; i < group.getChildCount(); i++) {
          visit.add(group.getChildAt(i));
        }
      }
    }
    return mapViews;
  }
}
