/*
 * One-shot global layout listener: on the first layout pass it unregisters itself and then tells
 * the view that layout happened.
 */
package unnamed;

import android.view.ViewTreeObserver;

public class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ObservableView view;

    public LayoutWaiter(ObservableView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        view.notifyLayout();
    }
}
