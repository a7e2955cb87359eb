/*
 * Holds what a shake passes to the report flow: the logger, the flow, the recipients, the message
 * and whether logs go along. The constructor only stores these values.
 */
package unnamed;

/** What a shake hands to the report flow (read by ShakeDetector). */
public class ShakeHandler implements ShakeDetector.ShakeListener {
    public final ReportLogger config;
    public final FeedbackFlow flow;
    public final String[] recipients;
    public final String message;
    public final boolean includeLogs;

    public ShakeHandler(ReportLogger config, FeedbackFlow flow, String[] recipients, String message, boolean includeLogs) {
        this.config = config;
        this.flow = flow;
        this.recipients = recipients;
        this.message = message;
        this.includeLogs = includeLogs;
    }
}
