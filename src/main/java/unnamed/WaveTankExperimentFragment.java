/*
 * Hosts the wave tank experiment: onCreateView builds a new WaveTankView each time and both
 * returns it as the fragment's whole view and keeps it in the public field.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class WaveTankExperimentFragment extends Fragment {

    /** Main experiment view. */
    public WaveTankView waveTankView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        waveTankView = new WaveTankView(getContext());
        return waveTankView;
    }
}
