package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Hosts the spring pendulum's SpringView, which MainFederpendel reaches through springView. */
public class SpringExperimentFragment extends Fragment {
    public SpringView springView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return springView = new SpringView(getContext());
    }
}
