/*
 * Builds a three-row control table for a two-car collision setup in code, without inflating a
 * layout, and reports every control change to the host activity through ImpulseControlListener.
 * onAttach takes the host as the listener. onCreateView creates the views and wires their
 * listeners, and only then pushes the starting or restored values into the bars and the switch, so
 * those values reach the host through the same callbacks. onSaveInstanceState stores the raw bar
 * progress and the switch state under the keys that onCreateView reads back. onDetach drops the
 * listener reference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * Builds the car control table in code and forwards every user change to the host through
 * ImpulseControlListener. Seekbars hold raw progress; any offset to a physical value is applied
 * in the listeners.
 */
public class ImpulseControlFragment extends Fragment {

    /** Listener to main activity. */
    public ImpulseControlListener controlListener;

    /** Title for mass controls. */
    public TextView massLabel;

    /** Title for velocity controls. */
    public TextView velocityLabel;

    /** Row for car labels. */
    public TableRow carRow;

    /** Empty label in the top left corner. */
    public TextView cornerLabel;

    /** Title for elastic variant. */
    public TextView elasticLabel;

    /** Car label on the left side. */
    public TextView leftCarLabel;

    /** Car label on the right side. */
    public TextView rightCarLabel;

    /** Row for mass controls. Contains two seekbar and elastic/inelastic switch. */
    public TableRow massRow;

    /** Row for velocity control. Contains two seekbars and start button. */
    public TableRow velocityRow;

    /** Main table, keeps all controls. */
    public TableLayout table;

    /** Left car mass seekbar. */
    public SeekBar massLeftBar;

    /** Right car mass seekbar. */
    public SeekBar massRightBar;

    /** Left car velocity seekbar. */
    public SeekBar velocityLeftBar;

    /** Right car velocity seekbar. */
    public SeekBar velocityRightBar;

    /** Button to start animation. */
    public Button startButton;

    /** Switch for elastic collision. */
    public Switch elasticSwitch;

    /** Value of mass seekbar on the left side. */
    public Integer massLeftValue;

    /** Value of mass seekbar on the right side. */
    public Integer massRightValue;

    /** Value of velocity seekbar on the left side. */
    public Integer velocityLeftValue;

    /** Value of velocity seekbar on the right side. */
    public Integer velocityRightValue;

    /** Value of elastic switch. */
    public Boolean elasticValue;

    /**
     * The host must implement ImpulseControlListener. If it does not, attaching fails here with a
     * ClassCastException. A non-Activity context is skipped and leaves controlListener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast. The cast throws ClassCastException when the activity
        // does not implement the interface, and that exception is rethrown with the activity's
        // name in the message.
        if (context instanceof Activity) {
            try {
                controlListener = (ImpulseControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement ImpulseControlListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A bundle is present when the fragment is recreated. Its values are raw seekbar progress
        // written by onSaveInstanceState, not physical masses. Bundle.getInt returns 0 for a
        // missing key.
        if (savedInstanceState != null) {
            massLeftValue = savedInstanceState.getInt("progress_mess_left");
            massRightValue = savedInstanceState.getInt("progress_mess_right");
            velocityLeftValue = savedInstanceState.getInt("progress_velocity_left");
            velocityRightValue = savedInstanceState.getInt("progress_velocity_right");
            elasticValue = savedInstanceState.getBoolean("elastic_collision");
        } else {
            // The defaults are raw progress too. Mass progress 20 and 30 become masses 40 and 50
            // once the listeners add the offset of 20. Velocities 10 and 40 are passed on
            // unchanged.
            massLeftValue = 20;
            massRightValue = 30;
            velocityLeftValue = 10;
            velocityRightValue = 40;
            elasticValue = true;
        }

        table = new TableLayout(getActivity());

        carRow = new TableRow(getActivity());
        massRow = new TableRow(getActivity());
        velocityRow = new TableRow(getActivity());

        cornerLabel = new TextView(getActivity());
        leftCarLabel = new TextView(getActivity());
        leftCarLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        leftCarLabel.setText(getResources().getString(R.string.exp_left_car));

        // The starting label colour is chosen here from the stored state. The switch listener
        // recolours the labels later, but it runs only when the checked state actually changes.
        if (elasticValue) {
            leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety));
        } else {
            leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety2));
        }

        leftCarLabel.setGravity(Gravity.CENTER);

        rightCarLabel = new TextView(getActivity());
        rightCarLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        rightCarLabel.setText(getResources().getString(R.string.exp_right_car));

        if (elasticValue) {
            rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
        } else {
            rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
        }

        rightCarLabel.setGravity(Gravity.CENTER);

        elasticLabel = new TextView(getActivity());
        elasticLabel.setText(getResources().getString(R.string.exp_elastic_collision));
        elasticLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        elasticLabel.setGravity(Gravity.CENTER);

        // Insertion order fixes the table columns: column 0 holds the row titles, columns 1 and 2
        // hold the left and right car, and column 3 holds the elastic label, the switch or the
        // start button.
        carRow.addView(cornerLabel);
        carRow.addView(leftCarLabel);
        carRow.addView(rightCarLabel);
        carRow.addView(elasticLabel);

        massLabel = new TextView(getActivity());
        massLabel.setText(getResources().getString(R.string.exp_mass));
        massLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        massLabel.setGravity(Gravity.CENTER);

        massLeftBar = new SeekBar(getActivity());
        massRightBar = new SeekBar(getActivity());

        elasticSwitch = new Switch(getContext());

        TableRow.LayoutParams switchParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        switchParam.gravity = Gravity.CENTER;
        elasticSwitch.setLayoutParams(switchParam);

        // Forwards the new state to the host first, then recolours both car labels with the same
        // colour pairs used at creation. This keeps the label colours matched to the selected
        // collision type.
        elasticSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                controlListener.setElasticCollision(isChecked);
                if (elasticSwitch.isChecked()) {
                    leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety));
                    rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentAccentPrimary));
                } else {
                    leftCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentVariety2));
                    rightCarLabel.setTextColor(getResources().getColor(R.color.colorExperimentPrimaryDark));
                }
            }
        });

        massLeftBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..80 maps to a mass of 20..100; for example, progress 35 reports 55.
                // fromUser is not checked, so the programmatic setProgress calls at the end of
                // onCreateView also reach the host.
                int mins = progress + 20;
                controlListener.setMassLeft(mins);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // A maximum of 80 plus the offset of 20 caps the reported mass at 100. The right bar below
        // uses the same mapping.
        massLeftBar.setMax(80);

        massRightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int mins = progress + 20;
                controlListener.setMassRight(mins);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        massRightBar.setMax(80);

        massRow.addView(massLabel);
        massRow.addView(massLeftBar);
        massRow.addView(massRightBar);
        massRow.addView(elasticSwitch);

        velocityLabel = new TextView(getActivity());
        velocityLabel.setText(getResources().getString(R.string.exp_velocity));
        velocityLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        velocityLabel.setGravity(Gravity.CENTER_HORIZONTAL);

        startButton = new Button(getActivity());
        startButton.setPadding(0, 0, 0, 0);
        startButton.setGravity(Gravity.CENTER);
        startButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        // The button height is four times the text size dimension in pixels; for example, a 12 px
        // dimension gives a 48 px button.
        startButton.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.textSize) * 4));
        startButton.setText(getResources().getString(R.string.exp_start));

        velocityLeftBar = new SeekBar(getActivity());
        velocityRightBar = new SeekBar(getActivity());

        velocityLeftBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Velocity is passed as raw progress with no offset, so it runs from 0 up to the
                // bar's maximum. That maximum is not changed in this file, so it stays at the
                // SeekBar default of 100.
                controlListener.setVelocityLeft(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        velocityRightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                controlListener.setVelocityRight(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                controlListener.startExperiment();
            }
        });

        // One params object is shared by all four bars. MATCH_PARENT with vertical centring lets
        // each bar fill its stretched cell and stay centred against the row's labels.
        TableRow.LayoutParams seekbarParam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        seekbarParam.gravity = Gravity.CENTER_VERTICAL;

        massLeftBar.setLayoutParams(seekbarParam);
        velocityLeftBar.setLayoutParams(seekbarParam);
        massRightBar.setLayoutParams(seekbarParam);
        velocityRightBar.setLayoutParams(seekbarParam);

        velocityRow.addView(velocityLabel);
        velocityRow.addView(velocityLeftBar);
        velocityRow.addView(velocityRightBar);
        velocityRow.addView(startButton);

        table.addView(carRow);
        table.addView(massRow);
        table.addView(velocityRow);

        // Columns 1 and 2, which hold the car bars, take any spare width. Column 0, which holds
        // the titles, may shrink when the table is too narrow.
        table.setColumnStretchable(1, true);
        table.setColumnStretchable(2, true);
        table.setColumnShrinkable(0, true);

        // The values are applied last, after the listeners and the maximum of 80 are set. Each
        // change away from a fresh bar's progress of 0 therefore runs the listener and reaches the
        // host. A value equal to the current progress produces no callback.
        massLeftBar.setProgress(massLeftValue);
        velocityLeftBar.setProgress(velocityLeftValue);
        massRightBar.setProgress(massRightValue);
        velocityRightBar.setProgress(velocityRightValue);
        // A new switch starts unchecked, so only a true value fires the checked listener here and
        // notifies the host.
        elasticSwitch.setChecked(elasticValue);

        return  table;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference releases the host activity while the fragment is detached.
        // onAttach sets it again on the next attach.
        controlListener = null;
    }

    /** Listener to main activity. */
    public interface ImpulseControlListener {

        /**
         * Receives the left mass with the offset already added, in the range 20..100.
         */
        void setMassLeft(int i);

        /**
         * Receives the right mass with the same offset and range as the left.
         */
        void setMassRight(int j);

        /**
         * Receives the raw left velocity progress, with no offset.
         */
        void setVelocityLeft(int k);

        void setVelocityRight(int m);

        /**
         * Called with the switch state whenever it changes, including the initial
         * setChecked(true).
         */
        void setElasticCollision(boolean elasticCollision);

        /**
         * Called on every click of the start button.
         */
        void startExperiment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Raw progress is saved, not the offset mass. onCreateView passes these values straight
        // back to setProgress, so adding the offset here would shift the masses up by 20 on each
        // recreation.
        outState.putInt("progress_mess_left", massLeftBar.getProgress());
        outState.putInt("progress_mess_right", massRightBar.getProgress());
        outState.putInt("progress_velocity_left", velocityLeftBar.getProgress());
        outState.putInt("progress_velocity_right", velocityRightBar.getProgress());
        outState.putBoolean("elastic_collision", elasticSwitch.isChecked());

        super.onSaveInstanceState(outState);
    }
}
