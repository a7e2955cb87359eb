/*
 * Treats a successful task's result as an Intent and starts it from the held AtomSmasherUI with
 * request code 9004, so the answer arrives in its onActivityResult.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;
import com.branobex.physicsapp.minigame.AtomSmasherUI;

public class IntentStarterListener implements OnSuccessListener {

    public final AtomSmasherUI activity;

    public IntentStarterListener(AtomSmasherUI activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        final Intent intent = (Intent) o;
        activity.startActivityForResult(intent,9004);
    }
}
