package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/** What ShakeDetector needs of the report flow: its dialog, its settings, the current activity. */
public class FeedbackFlow {
    public Dialog feedbackDialog;
    public ReportLogger config;
    public String[] recipients;
    public String message;
    public boolean includeLogs;
    public BugShaker activityProvider;
    public DialogProvider dialogFactory;
    public DialogInterface.OnClickListener dialogListener;
}
