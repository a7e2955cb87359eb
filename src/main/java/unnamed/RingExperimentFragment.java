/*
 * Shows one AluminiumRingView built in code, and pauses or restarts its animator as the fragment
 * pauses and resumes.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class RingExperimentFragment extends Fragment {

    /** Main animation view. */
    public AluminiumRingView animationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        animationView = new AluminiumRingView(getContext());

        return animationView;
    }

    /** Pause animator. */
    @Override
    public void onPause() {

        ValueAnimator animator = animationView.animator;
        if (animator != null) {
            animator.pause();
        }

        super.onPause();
    }

    /** Resume animator. */
    @Override
    public void onResume() {

        // If an animator exists and the view's animating flag is clear, the animator is started.
        // If the flag is set, the flag is only cleared and the animator is left alone.
        if (animationView.animator != null & !animationView.animating) {
            animationView.animator.start();

        } else if (animationView.animating) {

            animationView.animating = false;
        }

        // Points the activity's volume keys at the music stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onResume();
    }
}
