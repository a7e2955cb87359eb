package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Experiment fragment: creates the CollisionView that the host activity reads as {@link #collisionView}. */
public class ImpulseExperimentFragment extends Fragment {

    public CollisionView collisionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        collisionView = new CollisionView(getContext());
        return collisionView;
    }
}
