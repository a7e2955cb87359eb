package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Experiment fragment: creates the MillikanView that the host activity reads as {@link #view}. */
public class MillikanExperimentFragment extends Fragment {

    public MillikanView view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new MillikanView(getContext());
        return view;
    }
}
