package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Experiment fragment: creates the ElectronView that the host activity reads as {@link #electronView}. */
public class BeamExperimentFragment extends Fragment {

    public ElectronView electronView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        electronView = new ElectronView(getContext());
        return electronView;
    }
}
