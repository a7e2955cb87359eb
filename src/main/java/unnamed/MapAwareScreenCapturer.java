package unnamed;

import android.content.Context;

/** The capturer MainActivity picks when Google Maps is on the class path; a map is drawn like any view. */
public class MapAwareScreenCapturer extends BasicScreenCapturer {
    public MapAwareScreenCapturer(Context context, ReportLogger logger) {
        super(context, logger);
    }
}
