/*
 * Builds an experiment control panel entirely in code: a wavelength seek bar, two check boxes, and
 * a counter-voltage seek bar that shows only while its check box is ticked. Every widget change is
 * forwarded to the hosting activity through PhotoelectricControlListener, which onAttach takes
 * from the context and onDetach clears. Widget state survives recreation by being written to the
 * Bundle in onSaveInstanceState and read back under the same keys in onCreateView. The voltage bar
 * sits in the check-box row in landscape and below it in portrait.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.physicsapp.ui.MainActivity;
import com.branobex.pro.physicsapp.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PhotoelectricControlListener} interface
 * to handle interaction events.
 */
public class PhotoelectricControlFragment extends Fragment{

    /**
     * The containing activity must implement PhotoelectricControlListener, and every control reports its
     * changes to it.
     */
    public LinearLayout rootLayout;
    public LinearLayout wavelengthRow;
    public LinearLayout voltageRow;
    public CheckBox particleVisibleCheckBox;
    public CheckBox counterVoltageCheckBox;
    public TextView wavelengthText;
    public SeekBar wavelengthSeekBar;
    public SeekBar voltageSeekBar;

    /**
     * Values restored from the Bundle or defaulted in onCreateView, then pushed into the widgets;
     * after that the widgets themselves hold the live state.
     */
    public Integer wavelengthProgress;
    public Integer voltageProgress;
    public Boolean visibilityChecked;
    public Boolean voltageChecked;
    public PhotoelectricControlListener listener;


    public PhotoelectricControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A context that is not an Activity leaves the listener null. An activity without
        // PhotoelectricControlListener fails here with ClassCastException.
        if(context instanceof Activity){
            try {
                this.listener = (PhotoelectricControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString()
                    + " must implement PhotoelectricControlListener"); }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keys here must match those written in onSaveInstanceState; without a saved state the
        // panel starts at wavelength 90, both boxes unchecked and voltage 0.
        if(savedInstanceState != null){
            visibilityChecked = savedInstanceState.getBoolean("checked_visibility");
            voltageChecked = savedInstanceState.getBoolean("checked_voltage");
            wavelengthProgress = savedInstanceState.getInt("progress_wavelength");
            voltageProgress = savedInstanceState.getInt("progress_voltage");
        }
        else {
            wavelengthProgress = 90;
            visibilityChecked = false;
            voltageChecked = false;
            voltageProgress = 0;
        }

        rootLayout = new LinearLayout(getActivity());
        wavelengthRow = new LinearLayout(getActivity());
        voltageRow = new LinearLayout(getActivity());

        wavelengthText = new TextView(getActivity());
        wavelengthText.setText(getResources().getString(R.string.exp_wavelength));
        wavelengthText.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        wavelengthText.setGravity(Gravity.CENTER);

        wavelengthSeekBar = new SeekBar(getActivity());
        wavelengthSeekBar.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        wavelengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Relies on listener having been set by onAttach; progress runs 0 to 100 because
                // this bar keeps SeekBar's default max.
                listener.setWavelength(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set after the listener is attached, so the activity receives the starting wavelength; a
        // value equal to the current progress, such as 0 on a fresh bar, raises no callback.
        wavelengthSeekBar.setProgress(wavelengthProgress);//必须!
        // Moves the bar's track down by half the label's text size in pixels, e.g. 40 px text
        // gives 20 px of top padding.
        wavelengthSeekBar.setPadding(wavelengthSeekBar.getPaddingLeft(),
                (int) wavelengthText.getTextSize() / 2, //必须!!!!!!!!!!!!!!!!
                wavelengthSeekBar.getPaddingRight(), wavelengthSeekBar.getPaddingBottom());



        wavelengthRow.setOrientation(LinearLayout.HORIZONTAL);//必须！
        wavelengthRow.addView(wavelengthText);
        wavelengthRow.addView(wavelengthSeekBar);


        // Created before the check-box listeners because counterVoltageCheckBox's callback touches
        // this bar, and setChecked below can run that callback while the view is still being
        // built.
        voltageSeekBar = new SeekBar(getActivity());
        voltageSeekBar.setVisibility(View.INVISIBLE);


        particleVisibleCheckBox = new CheckBox(getActivity());
        particleVisibleCheckBox.setText(getResources().getString(R.string.exp_visible_particle) + "     ");
        particleVisibleCheckBox.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        particleVisibleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setParticleVisible(particleVisibleCheckBox.isChecked());
            }
        });
        // setChecked calls the listener only when the state changes, so a false value on a new
        // check box notifies nothing, while a restored true is forwarded to the activity.
        particleVisibleCheckBox.setChecked(visibilityChecked);

        counterVoltageCheckBox = new CheckBox(getActivity());
        counterVoltageCheckBox.setText(getResources().getString(R.string.exp_gegenspannungsmethode));
        counterVoltageCheckBox.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        counterVoltageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setCounterVoltage(counterVoltageCheckBox.isChecked());
                // Unchecking also resets the bar to 0, which reports setVoltage(0) to the activity
                // when the previous value was above 0.
                if(counterVoltageCheckBox.isChecked()) {
                    voltageSeekBar.setVisibility(View.VISIBLE);
                }
                else {
                    voltageSeekBar.setVisibility(View.INVISIBLE);
                    voltageSeekBar.setProgress(0);
                }
            }
        });
        counterVoltageCheckBox.setChecked(voltageChecked);


        voltageRow.setOrientation(LinearLayout.HORIZONTAL);
        voltageRow.addView(particleVisibleCheckBox);
        voltageRow.addView(counterVoltageCheckBox);


        voltageSeekBar.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Counter voltage ranges from 0 to 12 in whole steps.
        voltageSeekBar.setMax(12);
        voltageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.setVoltage(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Runs after setMax and after the listener is attached, so a restored voltage reaches the
        // activity through setVoltage.
        voltageSeekBar.setProgress(voltageProgress); //必须!

        boolean landscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // These TableRow parameters replace the ones set above; CENTER_VERTICAL centres the bar
        // when it sits in the horizontal row.
        voltageSeekBar.setLayoutParams(params);

        // At most one of this branch and the portrait check below attaches voltageSeekBar, which
        // matters because a View may have only one parent.
        if(landscape) {
            this.voltageRow.addView(voltageSeekBar);
            // 7 dp converted to pixels pads the bottom of the row in landscape.
            int sixDPInPx = Math.round(MainActivity.dpToPx(7, getContext()));
            voltageRow.setPadding(voltageRow.getPaddingLeft(), 0,
                    voltageRow.getPaddingRight(), sixDPInPx);
        }

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(wavelengthRow);
        rootLayout.addView(this.voltageRow);
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootLayout.addView(voltageSeekBar);
        }

        return rootLayout;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Clearing the reference drops the fragment's hold on the activity after detachment.
        listener = null; }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // Reads straight from the widgets, so it needs onCreateView to have run; these keys must
        // match the ones read there.
        outState.putBoolean("checked_visibility", particleVisibleCheckBox.isChecked());
        outState.putBoolean("checked_voltage", counterVoltageCheckBox.isChecked());
        outState.putInt("progress_wavelength", wavelengthSeekBar.getProgress());
        outState.putInt("progress_voltage", voltageSeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface PhotoelectricControlListener {
        /**
         * Each value is the raw seek bar progress: wavelength 0 to 100, voltage 0 to 12.
         */
        void setWavelength(int wavelength);
        void setParticleVisible(boolean isVisible);
        void setCounterVoltage(boolean activate);
        void setVoltage(int voltage);
    }
}
