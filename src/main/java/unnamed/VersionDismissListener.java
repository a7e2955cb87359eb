/*
 * Handles a dialog button click by saving, under the preference key "DoNotCheckThisVersion", the
 * int that the owner's parseVersion returns for the stored version string.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public class VersionDismissListener implements DialogInterface.OnClickListener {
    public final UpdateChecker owner;
    public final SharedPreferences preferences;
    public final String versionKey;

    public VersionDismissListener(UpdateChecker owner, SharedPreferences sharedPreferences, String versionKey) {
        this.owner = owner;
        this.preferences = sharedPreferences;
        this.versionKey = versionKey;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored, and apply() writes the edit in the background.
        this.preferences.edit()
          .putInt("DoNotCheckThisVersion", this.owner.parseVersion(this.versionKey))
          .apply();
    }
}
