/*
 * Builds a labelled on/off switch in code and passes each change of its state to the hosting
 * activity, which must implement LadderControlListener. The switch state is saved under
 * "current_state" and set again when the view is rebuilt.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * A switch that turns the current through the conductor swing on and off, built in code; every
 * change is forwarded to the hosting activity.
 */
public class LadderControlFragment extends Fragment {
    public LadderControlListener listener;
    public Switch currentSwitch;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast. A cast failure is rethrown with a message naming the
        // activity that lacks the interface.
        if (context instanceof Activity) {
            try {
                listener = (LadderControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement LadderControlListener");
            }
        }
    }

    public interface LadderControlListener {
        /**
         * Receives the new switch state each time it changes.
         */
        void setCurrentEnabled(boolean enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state is false on first creation. After recreation it is the value
        // onSaveInstanceState stored under the same key.
        boolean currentState = savedInstanceState != null && savedInstanceState.getBoolean("current_state");
        LinearLayout switchRow = new LinearLayout(getActivity());
        switchRow.setGravity(Gravity.CENTER);

        TextView currentLabel = new TextView(getActivity());
        currentLabel.setText(getResources().getString(R.string.exp_current));
        currentLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));

        currentSwitch = new Switch(getContext());
        currentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses whatever listener onAttach set. After onDetach it is null.
                listener.setCurrentEnabled(isChecked);
            }
        });

        switchRow.addView(currentLabel);
        switchRow.addView(currentSwitch);
        // Set after the listener is attached, so a restored "on" reaches the host.
        currentSwitch.setChecked(currentState);
        return switchRow;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it has left.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the switch state that onCreateView reads back from this key.
        outState.putBoolean("current_state", currentSwitch.isChecked());
        super.onSaveInstanceState(outState);
    }
}
