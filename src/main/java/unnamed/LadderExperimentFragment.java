package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Experiment fragment: creates the LadderView that the host activity reads as {@link #ladderView}. */
public class LadderExperimentFragment extends Fragment {

    public LadderView ladderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ladderView = new LadderView(getContext());
        return ladderView;
    }
}
