/*
 * Builds the bug-report AlertDialog for the given activity, sending clicks on both of its buttons
 * to the one listener the caller supplies.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.branobex.pro.physicsapp.R;

public class NativeDialogProvider implements DialogProvider {
    @Override
    public Dialog createDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Both buttons share the listener, so it tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE; create() does not show the dialog.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.bug_report_title)
                .setMessage(R.string.bug_report_message)
                .setPositiveButton(R.string.bug_report_positive, listener)
                .setNegativeButton(R.string.bug_report_negative, listener)
                .create();
    }
}
