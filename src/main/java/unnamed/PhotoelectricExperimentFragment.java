/*
 * Builds a new PhotoelectricView on each onCreateView and keeps it in a public field, so the host
 * reaches the very view the fragment shows.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Holds the photoelectric experiment's view; MainFotoeffekt drives it through photoelectricView.
 */
public class PhotoelectricExperimentFragment extends Fragment {

    public PhotoelectricView photoelectricView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After a recreate, the field points at the newest view, not an earlier one.
        photoelectricView = new PhotoelectricView(getContext());
        return photoelectricView;
    }
}
