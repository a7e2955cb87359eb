package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Shake to report: the per-application instance that MainActivity configures (e recipients,
 * f subject), assembles (d logger, b e-mail check, c report coordinator, j assembled) and starts
 * (k started). l tracks the resumed activity, on which a shake shows the report dialog.
 */
public final class BugShaker {

    private static BugShaker instance;

    public final Application a;
    public EmailCapabilityChecker b;
    public BugReportCoordinator c;
    public ReportLogger d;
    public String[] e;
    public String f;
    public DialogType g = DialogType.APP_COMPAT;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public Activity currentActivity;
    public final Application.ActivityLifecycleCallbacks l = new Application.ActivityLifecycleCallbacks() {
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
                Dialog dialog = c.feedbackDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    c.feedbackDialog = null;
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
        a = application;
    }

    public static BugShaker a(Application application) {
        if (instance == null || instance.a != application) {
            instance = new BugShaker(application);
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
