/*
 * Each onCreateView creates a new CircuitMeterView and publishes it through circuitMeterView. The
 * field is null before that and holds the latest view afterwards.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Shows the transformer circuit. */
public class TransformerExperimentFragment extends Fragment {

    public CircuitMeterView circuitMeterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        circuitMeterView = new CircuitMeterView(getContext());
        return circuitMeterView;
    }
}
