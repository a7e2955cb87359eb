/*
 * Each onCreateView builds a fresh ElectronDiffractionView. The field holds the latest one and
 * stays null until the view is created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Shows the screen of the electron diffraction tube. */
public class ElectronDiffractionExperimentFragment extends Fragment {

    public ElectronDiffractionView diffractionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        diffractionView = new ElectronDiffractionView(getContext());
        return diffractionView;
    }
}
