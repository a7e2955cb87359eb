/*
 * Control panel for the beam experiment: a three-column table with labels, seek bars for voltage,
 * current and electron position, and checkboxes for the field and the vectors. onAttach takes the
 * host activity as the listener, each widget callback converts and forwards its value, and
 * onDetach drops the listener. onSaveInstanceState writes the raw widget state to the bundle.
 * onCreateView reads it back and applies it after the listeners are attached, so the host receives
 * the restored values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * Builds its control table in code and reports each change to the host through
 * BeamControlListener.
 */
public class BeamControlFragment extends Fragment {
    /**
     * The widget fields are set in onCreateView and read again by onSaveInstanceState; they are
     * null until the view is built.
     */
    public CheckBox fieldCheckBox;
    public CheckBox vectorsCheckBox;
    public SeekBar voltageSeekBar;
    public SeekBar currentSeekBar;
    public SeekBar positionSeekBar;
    /**
     * The host activity, set in onAttach and cleared in onDetach; every widget callback calls it
     * directly.
     */
    public BeamControlListener listener;

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves listener null.
        if (context instanceof Activity) {
            try {
                this.listener = (BeamControlListener) context;
            } catch (ClassCastException exception) {
                // An activity that does not implement BeamControlListener fails here with a
                // message naming the activity.
                throw new ClassCastException(getActivity().toString() + " must implement BeamControlListener");
            }
        }
    }

    /**
     * Builds the table, wires the listeners, then applies the defaults or the restored state, and
     * returns the table as the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // Without saved state, every bar starts at 0 and both boxes start unchecked.
        Integer seekBarVoltage = 0;
        Integer seekBarCurrent = 0;
        Integer seekBarPosition = 0;
        Boolean showVectors = false;
        Boolean showField = false;
        // Missing keys read as 0 or false, the same as the defaults.
        if (savedInstanceState != null) {
            seekBarVoltage = savedInstanceState.getInt("progress_voltage");
            seekBarCurrent = savedInstanceState.getInt("progress_current");
            seekBarPosition = savedInstanceState.getInt("progress_position");
            showVectors = savedInstanceState.getBoolean("show_vectors");
            showField = savedInstanceState.getBoolean("show_field");
        }
        TableLayout controlLayout = new TableLayout(getActivity());

        TableRow labelRow = new TableRow(getActivity());
        TableRow seekBarRow = new TableRow(getActivity());
        TableRow checkedTextViewRow = new TableRow(getActivity());

        TextView accVoltageLabel = new TextView(getContext());
        // The pixel size from the dimension resource goes to setTextSize, which treats the number
        // as scaled pixels.
        final int textSize = getResources().getDimensionPixelSize(R.dimen.textSize);
        accVoltageLabel.setTextSize(textSize);
        TextView currentInductorLabel = new TextView(getContext());
        currentInductorLabel.setTextSize(textSize);
        accVoltageLabel.setText(getResources().getString(R.string.exp_acceleration_voltage));
        currentInductorLabel.setText(getResources().getString(R.string.exp_current_inductor));

        fieldCheckBox = new CheckBox(getActivity());
        fieldCheckBox.setTextSize(textSize);
        fieldCheckBox.setText(getResources().getString(R.string.exp_show_magnetic_field));

        voltageSeekBar = new SeekBar(getActivity());
        currentSeekBar = new SeekBar(getActivity());

        // Passes the new checked state to setFieldVisible.
        fieldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    listener.setFieldVisible(true);
                } else {
                    listener.setFieldVisible(false);
                }
            }
        });

        voltageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The fromUser flag is ignored, so drags and setProgress calls both reach the
                // host.
                listener.setVoltage(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Voltage progress runs from 0 to 300 and goes to setVoltage unchanged.
        voltageSeekBar.setMax(300);
        // No setMax is called for this bar, so it keeps the default range of 0 to 100.
        currentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Sends the raw progress, the same way as the voltage bar.
                listener.setCurrent(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TextView positionTextView = new TextView(getActivity());
        positionTextView.setText(getResources().getString(R.string.exp_electron_position));
        positionTextView.setTextSize(textSize);
        positionSeekBar = new SeekBar(getActivity());
        // Stays disabled until vectorsCheckBox is checked. Restoring a checked state at the end of
        // setup enables it again.
        positionSeekBar.setEnabled(false);
        positionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Reports a 1-based position: progress 0 to 359 becomes 1 to 360.
                listener.setElectronPosition(i+1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 360 steps, from 0 to 359.
        positionSeekBar.setMax(359);

        vectorsCheckBox = new CheckBox(getContext());
        vectorsCheckBox.setTextSize(textSize);
        vectorsCheckBox.setText(getResources().getString(R.string.exp_show_electron));
        vectorsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The host is told first; the position bar is then enabled only while vectors are
                // shown, and its progress is kept while it is disabled.
                listener.setVectorsVisible(b);

                if (b) {
                    positionSeekBar.setEnabled(true);
                } else {
                    positionSeekBar.setEnabled(false);
                }
            }
        });

        // Each row adds its three views in the same order, so column 1 holds voltage, column 2
        // current and column 3 position.
        labelRow.addView(accVoltageLabel);
        labelRow.addView(currentInductorLabel);
        labelRow.addView(positionTextView);

        seekBarRow.addView(voltageSeekBar);
        seekBarRow.addView(currentSeekBar);
        seekBarRow.addView(positionSeekBar);

        // An empty cell in the first column puts the two checkboxes under the current and position
        // columns.
        checkedTextViewRow.addView(new TextView(getContext()));
        checkedTextViewRow.addView(fieldCheckBox);
        checkedTextViewRow.addView(vectorsCheckBox);

        controlLayout.addView(labelRow);
        controlLayout.addView(seekBarRow);
        controlLayout.addView(checkedTextViewRow);
        // Lets every column widen to fill the width of the table.
        controlLayout.setStretchAllColumns(true);

        // State is restored after the listeners are attached, so each restored value reaches the
        // listener. A value that equals the initial 0 or false fires no callback.
        voltageSeekBar.setProgress(seekBarVoltage);
        currentSeekBar.setProgress(seekBarCurrent);
        // A disabled SeekBar still accepts setProgress, so the saved position is applied, and
        // reported when it is not 0, before the checkbox decides whether the bar is enabled.
        positionSeekBar.setProgress(seekBarPosition);
        // Example: saved vectors on with position 89 sends setElectronPosition(90), then
        // setVectorsVisible(true), and enables the bar.
        vectorsCheckBox.setChecked(showVectors);
        fieldCheckBox.setChecked(showField);

        return controlLayout;
    }

    @Override
    public void onDetach () {
        super.onDetach();
        // Drops the reference to the host activity once the fragment is detached.
        listener = null;
    }

    /**
     * Saves the raw progress values, not the values sent to the host, so the position is stored
     * 0-based.
     */
    @Override
    public void onSaveInstanceState (Bundle savedInstanceState) {
        // These keys must match the ones read in onCreateView.
        savedInstanceState.putInt("progress_voltage", voltageSeekBar.getProgress());
        savedInstanceState.putInt("progress_current", currentSeekBar.getProgress());
        savedInstanceState.putInt("progress_position", positionSeekBar.getProgress());
        savedInstanceState.putBoolean("show_vectors", vectorsCheckBox.isChecked());
        savedInstanceState.putBoolean("show_field", fieldCheckBox.isChecked());
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Callbacks the host activity implements to receive control changes.
     */
    public interface BeamControlListener {
        /**
         * Receives the voltage bar's progress, 0 to 300.
         */
        void setVoltage(int voltage);
        /**
         * Receives the current bar's progress, 0 to 100.
         */
        void setCurrent(int current);
        /**
         * Receives 1 to 360, one more than the position bar's progress.
         */
        void setElectronPosition(int position);
        /**
         * Receives the field checkbox state whenever it changes.
         */
        void setFieldVisible(boolean visible);
        /**
         * Receives the vectors checkbox state, before the position bar is enabled or disabled.
         */
        void setVectorsVisible(boolean visible);

    }
}
