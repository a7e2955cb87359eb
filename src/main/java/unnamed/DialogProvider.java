package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/** Makes the "report a bug?" dialog whose buttons go to the listener. */
public interface DialogProvider {
    Dialog createDialog(Activity activity, DialogInterface.OnClickListener listener);
}
