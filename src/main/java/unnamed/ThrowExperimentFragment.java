/*
 * Hosts the throw experiment's drawing. Each onCreateView builds a fresh TrajectoryView and keeps
 * it in trajectoryView, which stays null until then.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ThrowExperimentFragment extends Fragment {

    /** Main experiment view. */
    public TrajectoryView trajectoryView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trajectoryView = new TrajectoryView(getContext());
        return trajectoryView;
    }
}
