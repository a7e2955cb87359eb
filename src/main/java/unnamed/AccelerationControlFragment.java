/*
 * Builds a row in code with a label, an acceleration slider and a start button, and passes slider
 * changes and button presses to the hosting activity through AccelerationControlListener. The
 * listener is taken from the activity in onAttach and cleared in onDetach. The slider position is
 * saved in the instance state under "acceleration" and put back when the view is created again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * An acceleration slider and a start button, built in code; every change is forwarded to the
 * hosting activity.
 */
public class AccelerationControlFragment extends Fragment {
    /**
     * Set only while attached to an activity that implements the interface; null after onDetach.
     */
    public AccelerationControlListener listener;
    public SeekBar accelerationSeekBar;

    public interface AccelerationControlListener {
        void setAcceleration(int acceleration);

        void startExperiment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves the listener unset instead of failing here.
        if (context instanceof Activity) {
            try {
                this.listener = (AccelerationControlListener) context;
            } catch (ClassCastException e) {
                // Rethrown with the activity's name, so a host that forgot the interface fails at
                // once with a clear message.
                throw new ClassCastException(getActivity().toString() + " must implement AccelerationControlListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Progress is the acceleration in whole m/s²; 0, the default, is the constant-speed mode.
        int acceleration = savedInstanceState != null ? savedInstanceState.getInt("acceleration") : 0;
        LinearLayout layout = new LinearLayout(getActivity());
        TextView label = new TextView(getActivity());
        label.setText(getResources().getString(R.string.exp_acceleration));
        label.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        accelerationSeekBar = new SeekBar(getActivity());
        // The range is 0 to 20, so at most 20 m/s² can be chosen.
        accelerationSeekBar.setMax(20);
        accelerationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Forwarded whether or not the user moved the slider, so setting the progress in
                // code also reaches the activity.
                listener.setAcceleration(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        Button button = new Button(getActivity());
        button.setText(getResources().getString(R.string.exp_start));
        button.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.startExperiment();
            }
        });
        layout.addView(label);
        // Zero width with weight 1 lets the slider take all the space the label and button leave.
        layout.addView(accelerationSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        layout.addView(button);
        // Set after the listener is attached, so a restored value is reported.
        accelerationSeekBar.setProgress(acceleration);
        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to a destroyed activity.
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same key that onCreateView reads back.
        outState.putInt("acceleration", accelerationSeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
