package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Experiment fragment: creates the MagneticInductionView that the host activity reads as {@link #view}. */
public class InductionExperimentFragment extends Fragment {

    public MagneticInductionView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new MagneticInductionView(getContext());
        return view;
    }
}
