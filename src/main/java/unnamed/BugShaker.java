package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Shake to report: the per-application instance that MainActivity configures (recipients,
 * subject), assembles (logger, e-mail check, report coordinator, assembled) and starts
 * (started). lifecycleCallbacks tracks the resumed activity, on which a shake shows the report
 * dialog.
 */
public final class BugShaker {

    private static BugShaker instance;

    public final Application application;
    public EmailCapabilityChecker emailChecker;
    public BugReportCoordinator coordinator;
    public ReportLogger logger;
    public String[] recipients;
    public String subject;
    public DialogType dialogType = DialogType.APP_COMPAT;
    public boolean includeLogs;
    public boolean loggingEnabled;
    public boolean assembled;
    public boolean started;
    public Activity currentActivity;
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == currentActivity) {
                // A dialog must not outlive its activity, and a shake in the background shows none.
                Dialog dialog = coordinator.feedbackDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    coordinator.feedbackDialog = null;
                }
                currentActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private BugShaker(Application application) {
        this.application = application;
    }

    public static BugShaker getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new BugShaker(application);
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
