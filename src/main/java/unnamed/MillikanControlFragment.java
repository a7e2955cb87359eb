/*
 * Builds the control panel in code and keeps its widget state across recreation. The listener is
 * captured from the host activity in onAttach and cleared in onDetach, and every widget callback
 * calls through it, so they rely on the fragment being attached. onSaveInstanceState stores slider
 * progress, check box and switch state under three keys, which onCreateView reads back. The
 * values, or the defaults 250, false and true, are applied only after all listeners are
 * registered. Any value that differs from a new widget's initial state is therefore forwarded to
 * the listener at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * Builds the experiment's controls in code and forwards every change to the host activity through
 * MillikanControlListener.
 */
public class MillikanControlFragment extends Fragment {

    public MillikanControlListener listener;
    public SeekBar seekBar;
    public CheckBox showValuesCheck;
    public Switch voltageSwitch;
    public Button watchButton;
    public Button oilButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MillikanControlListener or attaching fails with a
        // ClassCastException naming it. A context that is not an Activity leaves listener null.
        if (context instanceof Activity) {
            try {
                listener = (MillikanControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement MillikanControlListener");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults for a fresh start; a saved Bundle overrides all three with the values written
        // by onSaveInstanceState.
        Integer progress_voltage = 250;
        Boolean show_values = false;
        Boolean voltage_state = true;
        if (savedInstanceState != null) {
            progress_voltage = savedInstanceState.getInt("progress_voltage");
            show_values = savedInstanceState.getBoolean("show_values");
            voltage_state = savedInstanceState.getBoolean("voltage_state");
        }
        TableLayout mainLayout = new TableLayout(getActivity());
        TableRow voltageRow = new TableRow(getActivity());
        TableRow buttonRow = new TableRow(getActivity());
        LinearLayout switchRow = new LinearLayout(getActivity());
        TextView textViewVoltage = new TextView(getContext());
        textViewVoltage.setText(getResources().getString(R.string.exp_conductor_voltage));
        textViewVoltage.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        seekBar = new SeekBar(getActivity());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls alike, because fromUser is
                // ignored; the value is the raw progress from 0 to 500.
                listener.onVoltageChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Progress spans 0 to 500, so the default of 250 sits at the midpoint.
        seekBar.setMax(500);
        // The top padding is half the label's text size in pixels; a 40 px text size gives 20 px.
        seekBar.setPadding(seekBar.getPaddingLeft(), (int) textViewVoltage.getTextSize() / 2,
                seekBar.getPaddingRight(), seekBar.getPaddingBottom());
        voltageRow.addView(textViewVoltage);
        voltageRow.addView(seekBar);

        watchButton = new Button(getContext());
        // Button height is four times the textSize dimension; a 12 px dimension gives 48 px
        // buttons.
        watchButton.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.textSize) * 4));
        watchButton.setText(getResources().getString(R.string.exp_start_watch));
        watchButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        watchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as the stopwatch state, cycling start, stop, reset and back to
                // start. Each click calls the listener method for the current label, then advances
                // the label. A label matching none of the three makes the click do nothing.
                if (watchButton.getText().equals(getResources().getString(R.string.exp_start_watch))) {
                    listener.startWatch();
                    watchButton.setText(getResources().getString(R.string.exp_stop_watch));
                } else if (watchButton.getText().equals(getResources().getString(R.string.exp_stop_watch))) {
                    listener.stopWatch();
                    watchButton.setText(getResources().getString(R.string.exp_reset_watch));
                } else if (watchButton.getText().equals(getResources().getString(R.string.exp_reset_watch))) {
                    listener.resetWatch();
                    watchButton.setText(getResources().getString(R.string.exp_start_watch));
                }
            }
        });

        oilButton = new Button(getContext());
        oilButton.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.textSize) * 4));
        oilButton.setText(getResources().getString(R.string.exp_spray_oil));
        oilButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        oilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-state toggle: the spray label sprays and switches to reset, and any other
                // label resets and restores the spray label.
                if (oilButton.getText().equals(getResources().getString(R.string.exp_spray_oil))) {
                    listener.sprayOil();
                    oilButton.setText(getResources().getString(R.string.exp_reset));
                } else {
                    listener.resetOil();
                    oilButton.setText(getResources().getString(R.string.exp_spray_oil));
                }
            }
        });

        watchButton.setPadding(0, 0, 0, 0);
        oilButton.setPadding(0, 0, 0, 0);
        buttonRow.addView(watchButton);
        buttonRow.addView(oilButton);

        TextView voltageOnOff = new TextView(getActivity());
        voltageOnOff.setText(getResources().getString(R.string.exp_voltage_on_off));
        voltageOnOff.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        voltageOnOff.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        voltageSwitch = new Switch(getContext());
        voltageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setVoltageOn(isChecked);
            }
        });

        showValuesCheck = new CheckBox(getActivity());
        showValuesCheck.setText(getResources().getString(R.string.exp_show_hidden_values));
        showValuesCheck.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        showValuesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setShowValues(showValuesCheck.isChecked());
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen width in pixels, used only for the spacer margin below.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        voltageSwitch.setPadding(voltageSwitch.getPaddingLeft(), showValuesCheck.getHeight(),
                voltageSwitch.getPaddingRight(), voltageSwitch.getPaddingBottom());
        TextView spacer = new TextView(getContext());
        LinearLayout.LayoutParams voltagePadding = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer's left margin is one twelfth of the screen width, so a 1080 px screen gives
        // 90 px between the switch and the check box.
        voltagePadding.setMargins(width / 12, 0, 0, 0);
        spacer.setLayoutParams(voltagePadding);

        // The switch row is a plain LinearLayout rather than a TableRow, so it ignores the table's
        // columns and lays out left to right.
        switchRow.addView(voltageOnOff);
        switchRow.addView(voltageSwitch);
        switchRow.addView(spacer);
        switchRow.addView(showValuesCheck);

        mainLayout.addView(voltageRow);
        mainLayout.addView(switchRow);
        mainLayout.addView(buttonRow);
        // Column 1 holds the seek bar in the voltage row and the oil button in the button row;
        // stretching it gives them the remaining width.
        mainLayout.setColumnStretchable(1, true);
        // These setters run after the listeners are set, so restored values reach the activity the
        // same way user changes do.
        seekBar.setProgress(progress_voltage);
        showValuesCheck.setChecked(show_values);
        voltageSwitch.setChecked(voltage_state);

        return mainLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity it has left.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same three keys that onCreateView reads, taken from the widgets built there.
        outState.putInt("progress_voltage", seekBar.getProgress());
        outState.putBoolean("show_values", showValuesCheck.isChecked());
        outState.putBoolean("voltage_state", voltageSwitch.isChecked());
        super.onSaveInstanceState(outState);
    }

    /**
     * Implemented by the host activity. Each method receives one control change; onVoltageChanged
     * gets the slider progress from 0 to 500.
     */
    public interface MillikanControlListener {
        void onVoltageChanged(int voltage);

        void setShowValues(boolean show);

        void setVoltageOn(boolean active);

        void startWatch();

        void stopWatch();

        void resetWatch();

        void sprayOil();

        void resetOil();
    }
}
