/*
 * Each time the fragment creates its view, it builds a new DoubleSlitView and keeps it in a public
 * field for other code to reach.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class DoubleSlitExperimentFragment extends Fragment {

    /** Main experiment view. */
    public DoubleSlitView doubleSlitView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        doubleSlitView = new DoubleSlitView(getContext());
        return doubleSlitView;
    }
}
