/*
 * Handles the result of a Google sign-in task for AtomSmasherUI. On success it points the Games
 * client's popups at the activity's root content view and then opens the main menu. On failure it
 * calls AtomSmasherUI.signIn with the same activity.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.branobex.physicsapp.minigame.AtomSmasherUI;

public class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
    public final AtomSmasherUI activity;

    public SignInCompleteListener(AtomSmasherUI activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            GoogleSignInAccount signedInAccount = task.getResult();
            Games.getGamesClient(activity.getBaseContext(), signedInAccount).setViewForPopups(activity.findViewById(android.R.id.content));
            AtomSmasherUI.openMainMenu(activity);
        } else {
            AtomSmasherUI.signIn(activity);
        }
    }
}
