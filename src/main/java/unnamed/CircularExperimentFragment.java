package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Experiment fragment: creates the CircularMotionView that the host activity reads as {@link #circularMotionView}. */
public class CircularExperimentFragment extends Fragment {

    public CircularMotionView circularMotionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        circularMotionView = new CircularMotionView(getContext());
        return circularMotionView;
    }
}
