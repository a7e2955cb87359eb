/*
 * Builds the throw-experiment controls in code: three sliders in a two-row table beside a start
 * button. One shared change listener tells the sliders apart and converts raw progress to units
 * before calling the host activity. onAttach must bind the listener before onCreateView, because
 * onCreateView calls it directly; onDetach clears it again. Raw progress goes into the saved
 * bundle and is read back when the view is rebuilt.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * Sliders for launch speed, angle and gravitational acceleration, plus a start button, all built
 * in code; every change is forwarded to the hosting activity.
 */
public class ThrowControlFragment extends Fragment {
    /**
     * The slider callbacks and the button call this without a null check, so they rely on the
     * fragment being attached.
     */
    public ThrowControlListener listener;
    /**
     * Assigned in onCreateView. The change listener compares sliders against these references, so
     * any slider other than the first two takes the gravity branch.
     */
    public SeekBar velocitySeekBar;
    public SeekBar angleSeekBar;
    public SeekBar gravitySeekBar;

    public interface ThrowControlListener {
        void setInitialVelocity(int velocity);

        void setAngle(int angle);

        void setGravity(float gravity);

        void startThrow();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast. Any other context leaves listener null, and
        // onCreateView's direct calls need it set.
        if (context instanceof Activity) {
            try {
                this.listener = (ThrowControlListener) context;
            } catch (ClassCastException e) {
                // A host without the interface therefore fails at attach time, not on the first
                // slider move.
                throw new ClassCastException(getActivity().toString() + " must implement ThrowControlListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raw progress: velocity 9 reports 10 m/s, angle 30 reports 30°, gravity 881 reports
        // 9.81 m/s².
        int velocity = 9;
        int angle = 30;
        int gravity = 881;
        // The keys match onSaveInstanceState, and the values are raw progress, not converted
        // units. getInt yields 0 for a missing key.
        if (savedInstanceState != null) {
            velocity = savedInstanceState.getInt("velocity");
            angle = savedInstanceState.getInt("angle");
            gravity = savedInstanceState.getInt("gravity");
        }
        TableLayout seekbarTable = new TableLayout(getActivity());
        TableRow titleRow = new TableRow(getActivity());
        TableRow seekBarRow = new TableRow(getActivity());
        // A single listener serves all three sliders. It matches them by identity against the
        // fields assigned just below.
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == velocitySeekBar) {
                    // 0..49 maps to 1..50 m/s, so the speed is never zero.
                    listener.setInitialVelocity(progress + 1);
                } else if (seekBar == angleSeekBar) {
                    // 0..89°: at 90° the path has no horizontal extent to draw.
                    listener.setAngle(progress);
                } else {
                    // Hundredths from 1.00 to 25.00 m/s², so gravity is never zero.
                    listener.setGravity((progress + 100) / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Each call adds a label and a slider to the same column, so the labels line up above
        // their sliders. The raw ranges are 0..49, 0..89 and 0..2400.
        velocitySeekBar = addSlider(titleRow, seekBarRow, R.string.exp_start_velocity, 49, seekBarListener);
        angleSeekBar = addSlider(titleRow, seekBarRow, R.string.exp_angle, 89, seekBarListener);
        // At max 2400 the gravity is (2400 + 100) / 100 = 25.00 m/s².
        gravitySeekBar = addSlider(titleRow, seekBarRow, R.string.exp_gravity_acceleration, 2400, seekBarListener);
        seekbarTable.addView(titleRow);
        seekbarTable.addView(seekBarRow);
        seekbarTable.setStretchAllColumns(true);
        // Width 0 with weight 1 gives the table all the width the button leaves free in the
        // horizontal LinearLayout.
        seekbarTable.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

        Button button = new Button(getActivity());
        button.setText(getResources().getString(R.string.exp_start));
        button.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.startThrow();
            }
        });
        LinearLayout layout = new LinearLayout(getActivity());
        layout.addView(seekbarTable);
        layout.addView(button);
        // Gravity is reported first, so the computations that follow never divide by zero. A
        // restored 0 fires no callback, so speed and gravity, never 0, are also sent directly.
        gravitySeekBar.setProgress(gravity);
        velocitySeekBar.setProgress(velocity);
        angleSeekBar.setProgress(angle);
        // This repeats the slider's conversion: the default 881 gives 9.81, and a restored 0 gives
        // 1.00.
        listener.setGravity((gravity + 100) / 100f);
        // The default 9 gives 10 m/s, and a restored 0 gives 1 m/s.
        listener.setInitialVelocity(velocity + 1);
        return layout;
    }

    /** Adds a centred label to the title row and a slider below it. */
    private SeekBar addSlider(TableRow titleRow, TableRow seekBarRow, int label, int max, SeekBar.OnSeekBarChangeListener seekBarListener) {
        TextView text = new TextView(getActivity());
        text.setText(getResources().getString(label));
        text.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        // 1 is Gravity.CENTER_HORIZONTAL.
        text.setGravity(1);
        titleRow.addView(text);
        SeekBar seekBar = new SeekBar(getActivity());
        // The progress is still 0 when the listener is attached, so no callback fires while the
        // sliders are built.
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBarRow.addView(seekBar);
        return seekBar;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to the activity after detach.
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Raw progress is stored, so the restore path in onCreateView must apply the same +1 and
        // (p + 100) / 100 conversions.
        outState.putInt("velocity", velocitySeekBar.getProgress());
        outState.putInt("angle", angleSeekBar.getProgress());
        outState.putInt("gravity", gravitySeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
