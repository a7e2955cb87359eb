/*
 * Control panel for circular motion. onAttach takes the host as CircularControlListener, and
 * onCreateView builds a two-column table of period and radius seek bars with an arrows checkbox
 * below it. Each widget change is converted from progress to a value and forwarded. The period is
 * sent on every change but takes effect through applyPeriod, called on release and once at the end
 * of onCreateView. Progress positions are saved in onSaveInstanceState and restored in
 * onCreateView, after which the current values are always pushed to the host.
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
 * Sliders for the period and the radius of the circular path and a checkbox for the arrows, built
 * in code; every change is forwarded to the hosting activity.
 */
public class CircularControlFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; called from the widget callbacks and directly at
     * the end of onCreateView.
     */
    public CircularControlListener listener;
    public SeekBar periodSeekBar;
    public SeekBar radiusSeekBar;
    public CheckBox arrowsCheckBox;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves listener null.
        if (context instanceof Activity) {
            try {
                listener = (CircularControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement CircularControlListener");
            }
        }
    }

    public interface CircularControlListener {
        /** Receives the period in tenths of a second, never 0. */
        void setPeriod(int period);

        /**
         * Puts the latest setPeriod value into effect; called on release of the period bar and
         * after the initial push.
         */
        void applyPeriod();

        /**
         * Receives the checkbox state whenever it changes.
         */
        void setArrowsVisible(boolean visible);

        /** Receives the radius in px. */
        void setSpeed(int speed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Progress positions: period 19 reports 2.0 s, radius 50 reports 100.
        int period = 19;
        int radius = 50;
        boolean arrows = false;
        if (savedInstanceState != null) {
            // Missing keys read as 0, which gives a period of 0.1 s and a radius of 50.
            period = savedInstanceState.getInt("progress_period");
            radius = savedInstanceState.getInt("progress_radius");
            arrows = savedInstanceState.getBoolean("show_arrows");
        }
        final int textSize = getResources().getDimensionPixelSize(R.dimen.textSize);
        TableLayout table = new TableLayout(getActivity());
        TableRow titleRow = new TableRow(getActivity());
        TableRow seekBarRow = new TableRow(getActivity());

        TextView periodLabel = new TextView(getActivity());
        periodLabel.setText(getResources().getString(R.string.exp_period));
        periodLabel.setTextSize(textSize);
        periodLabel.setGravity(1);
        TextView radiusLabel = new TextView(getActivity());
        radiusLabel.setText(getResources().getString(R.string.exp_radius));
        radiusLabel.setTextSize(textSize);
        radiusLabel.setGravity(1);

        periodSeekBar = new SeekBar(getActivity());
        periodSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..99 maps to 0.1..10 s, so the period is never 0.
                listener.setPeriod(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release applies the period, so a drag sends many setPeriod calls but a
                // single applyPeriod.
                listener.applyPeriod();
            }
        });
        periodSeekBar.setMax(99);

        radiusSeekBar = new SeekBar(getActivity());
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..200 maps to a radius of 50..250.
                listener.setSpeed(progress + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        radiusSeekBar.setMax(200);

        arrowsCheckBox = new CheckBox(getActivity());
        arrowsCheckBox.setText(getResources().getString(R.string.exp_show_arrows));
        arrowsCheckBox.setTextSize(textSize);
        arrowsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setArrowsVisible(isChecked);
            }
        });

        titleRow.addView(periodLabel);
        titleRow.addView(radiusLabel);
        seekBarRow.addView(periodSeekBar);
        seekBarRow.addView(radiusSeekBar);
        table.addView(titleRow);
        table.addView(seekBarRow);
        // The checkbox is added directly to the table rather than to a TableRow, so it takes a row
        // of its own across the full width.
        table.addView(arrowsCheckBox);
        table.setStretchAllColumns(true);

        // Set after the listeners are attached. Period and radius are also sent directly, since a
        // restored progress of 0 fires no callback and the view must never hold a period of 0.
        periodSeekBar.setProgress(period);
        radiusSeekBar.setProgress(radius);
        arrowsCheckBox.setChecked(arrows);
        // Example: with no saved state the host gets setPeriod(20), meaning 2.0 s, and
        // setSpeed(100), then applyPeriod; progress 19 and 50 already sent these same values
        // through onProgressChanged.
        listener.setPeriod(period + 1);
        listener.setSpeed(radius + 50);
        listener.applyPeriod();
        return table;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves raw progress, not the converted values, which matches what onCreateView passes to
        // setProgress.
        outState.putInt("progress_period", periodSeekBar.getProgress());
        outState.putInt("progress_radius", radiusSeekBar.getProgress());
        outState.putBoolean("show_arrows", arrowsCheckBox.isChecked());
        super.onSaveInstanceState(outState);
    }
}
