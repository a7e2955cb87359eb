package unnamed;

import android.app.Activity;
import android.net.Uri;

import java.io.IOException;

/** Takes a screenshot of the activity for a bug report and gives a shareable Uri of it. */
public interface ScreenCapturer {
    Uri capture(Activity activity) throws IOException;
}
