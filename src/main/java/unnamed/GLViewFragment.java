/*
 * Hosts a SceneView as the fragment's whole view and forwards pause and resume to it, while volume
 * keys control the music stream. On destroy it clears the static SceneView.instance and lets the
 * screen turn off again.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class GLViewFragment extends Fragment {
    public SceneView glView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return glView = new SceneView(getContext());
    }

    @Override
    public void onDestroy() {
        SceneView.instance = null;
        glView.setKeepScreenOn(false);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        glView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        glView.onResume();
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onResume();
    }
}
