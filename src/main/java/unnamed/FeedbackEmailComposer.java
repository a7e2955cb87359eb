/*
 * Chooses between the two createEmailIntent overloads of the factory. The one with an attachment
 * is used only when a screenshot Uri is present, so a null screenshot gives a plain e-mail intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Builds the bug report e-mail, with the screenshot attached when there is one. */
public class FeedbackEmailComposer {
    public final Context context;
    public final EmailIntentFactory intentFactory;

    public FeedbackEmailComposer(Context context, EmailIntentFactory intentFactory) {
        this.context = context;
        this.intentFactory = intentFactory;
    }

    public Intent compose(String[] recipients, String subject, String body, Uri screenshot) {
        return screenshot == null
                ? intentFactory.createEmailIntent(recipients, subject, body)
                : intentFactory.createEmailIntent(recipients, subject, body, screenshot);
    }
}
