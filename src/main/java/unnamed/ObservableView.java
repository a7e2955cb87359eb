package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A view that is told once its first layout is done, and redraws then.
 */
public class ObservableView extends View {
    public boolean laidOut;

    public ObservableView(Context context) {
        super(context);
    }

    public void notifyLayout() {
        laidOut = true;
        invalidate();
    }
}
