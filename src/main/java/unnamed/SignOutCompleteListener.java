package unnamed;

import androidx.annotation.NonNull;

import com.branobex.physicsapp.ui.GooglePlayGameServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** After the Play Games sign-out, recreates the screen so the sign-in button shows again. */
public class SignOutCompleteListener implements OnCompleteListener<Void> {
    public final GooglePlayGameServices activity;

    public SignOutCompleteListener(GooglePlayGameServices activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        activity.recreate();
    }
}
