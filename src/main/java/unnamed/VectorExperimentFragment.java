/*
 * Each onCreateView builds a new VectorView as the fragment's whole layout. vectorView is null
 * until then and afterwards points to the newest view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Holds the vector experiment's view; MainVektoren drives it through vectorView.
 */
public class VectorExperimentFragment extends Fragment {

    public VectorView vectorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vectorView = new VectorView(getContext());
        return vectorView;
    }
}
