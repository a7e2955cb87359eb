/*
 * Hosts the SpeedExperimentView; the acceleration activity reaches it through the public field.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class AccelerationExperimentFragment extends Fragment {

    /** Main experiment view. */
    public SpeedExperimentView speedExperimentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view on each onCreateView, so the field always points to the view that is
        // currently shown.
        speedExperimentView = new SpeedExperimentView(getContext());
        return speedExperimentView;
    }
}
