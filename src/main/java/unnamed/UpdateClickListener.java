package unnamed;

import android.content.DialogInterface;

import com.branobex.physicsapp.ui.MainActivity;

/** The update dialog's Update button: opens the app's store page. */
public class UpdateClickListener implements DialogInterface.OnClickListener {
    public final UpdateChecker owner;

    public UpdateClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MainActivity.openPlayStore((MainActivity) owner.activity);
    }
}
