/*
 * The constructor fills the fields inherited from FeedbackFlow (dialogFactory, config,
 * activityProvider, dialogListener), and that listener calls sendReport on the positive button.
 * sendReport combines the screenshot URI, the app and device text and the inherited recipients and
 * message into the composer's intent, and starts it from the resumed activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.net.Uri;

import java.io.IOException;

/**
 * The report flow: Yes in the shake dialog takes a screenshot of the current activity and opens
 * an e-mail to the recipients with the subject, the app and device info and the screenshot.
 */
public class BugReportCoordinator extends FeedbackFlow {
    public final AppInfoProvider appInfo;
    public final DeviceInfoProvider deviceInfo;
    public final FeedbackEmailComposer composer;
    public final ScreenCapturer capturer;

    public BugReportCoordinator(Application application, EmailCapabilityChecker emailChecker, AppInfoProvider appInfo,
                                DeviceInfoProvider deviceInfo, FeedbackEmailComposer composer, ScreenCapturer capturer,
                                DialogProvider dialogProvider, ReportLogger logger) {
        this.appInfo = appInfo;
        this.deviceInfo = deviceInfo;
        this.composer = composer;
        this.capturer = capturer;
        // Here config is the logger, and activityProvider is the BugShaker for this application,
        // which tracks the resumed activity.
        this.dialogFactory = dialogProvider;
        this.config = logger;
        this.activityProvider = BugShaker.getInstance(application);
        this.dialogListener = (dialog, which) -> {
            // Cleared on either button, so a later activity pause in BugShaker does not dismiss it
            // again.
            feedbackDialog = null;
            if (which == DialogInterface.BUTTON_POSITIVE) {
                sendReport();
            }
        };
    }

    public void sendReport() {
        Activity activity = activityProvider.getCurrentActivity();
        // Null when no activity is resumed, since BugShaker clears it on pause; the report is then
        // dropped without a log entry.
        if (activity == null) {
            return;
        }
        // Stays null if capture fails, and compose then receives null.
        Uri screenshot = null;
        try {
            screenshot = capturer.capture(activity);
        } catch (IOException | RuntimeException e) {
            // The report goes without the screenshot.
            config.e("Screenshot failed: " + e);
        }
        // The body is the three app lines, a line break, the device text and an empty line.
        String body = appInfo.describe() + "\n" + deviceInfo.describe() + "\n\n";
        try {
            activity.startActivity(composer.compose(recipients, message, body, screenshot));
        } catch (ActivityNotFoundException e) {
            config.e("No e-mail app: " + e);
        }
    }
}
