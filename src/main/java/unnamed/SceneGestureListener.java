package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Hands horizontal drags on the view to the next GL frame as dragX. */
public class SceneGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final SceneView view;

    public SceneGestureListener(SceneView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        view.dragX = -distanceX;
        return true;
    }
}
