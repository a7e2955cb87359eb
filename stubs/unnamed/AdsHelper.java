// Stand-in for the app's ad banner (ad services are not rebuilt): its ad view stays empty.
package unnamed;

import android.app.Activity;
import android.view.View;

public class AdsHelper {
    public final Activity activity;

    public AdsHelper(Activity activity) {
        this.activity = activity;
    }

    public View getAdView() {
        View view = new View(activity);
        view.setVisibility(View.GONE);
        return view;
    }
}
