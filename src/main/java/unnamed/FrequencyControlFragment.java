/*
 * Builds, in code, a control panel with a frequency slider, a colour-scheme spinner and a reset
 * button, and reports each action to the host activity through FrequencyControlListener. Slider
 * progress and the selected spinner label are saved in the instance state and restored in
 * onCreateView; on first creation the default colour depends on whether night mode is on.
 * Landscape screens wider than 500 dp put the reset button beside the spinner, and other screens
 * give it its own row. The listener is set in onAttach and cleared in onDetach.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

public class FrequencyControlFragment extends Fragment {
    public SeekBar seekBar;
    public Spinner spinner;
    /**
     * Raw slider progress to apply once the view is built, not the reported frequency: 5 on first
     * creation, else the saved progress.
     */
    public Integer frequency;
    /**
     * Label of the colour scheme to preselect; stays null when the night-mode flag is undefined
     * and nothing was saved.
     */
    public String colorName;
    public FrequencyControlListener listener;

    /**
     * Host callbacks: onFrequencyChanged gets slider progress plus 10, onColorSelected gets the
     * spinner position 0 to 3 rather than a colour value, onResetRequested fires on each reset
     * click.
     */
    public interface FrequencyControlListener {
        void onFrequencyChanged(int frequency);
        void onColorSelected(int color);
        void onResetRequested();
    }

    public FrequencyControlFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FrequencyControlListener or attaching fails. With a
        // non-Activity context the listener stays null.
        if (context instanceof Activity){
            try {
                listener = (FrequencyControlListener) context;
            }
            catch (ClassCastException castException) {
                // The activity does not implement the listener
                throw new ClassCastException(getActivity().toString() + " must implement FrequencyControlListener");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // getInt returns 0 when the key is missing, which sets the slider to its minimum.
            this.frequency = (Integer) savedInstanceState.getInt("progress_frequency");
            this.colorName = savedInstanceState.getString("spinner_color");
        } else {
            // Default progress 5 gives a first reported frequency of 15.
            this.frequency = 5;
            // Masking keeps only the night-mode bits of uiMode so the switch can compare them
            // directly.
            int uiMode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (uiMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active
                    this.colorName = getResources().getString(R.string.exp_wellenwanne_darkBlueBlackLightBlue);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active
                    this.colorName = getResources().getString(R.string.exp_wellenwanne_blackBlueOrangeColor);
                    break;
                // Undefined night mode leaves colorName null, so no preselection happens below.
                default:
                    break;
            }
        }

        //layouts who need
        LinearLayout mainLayout = new LinearLayout(getActivity());
        LinearLayout firstLayout = new LinearLayout(getActivity());
        LinearLayout secondLayout = new LinearLayout(getActivity());

        TextView frequencyText = new TextView(getActivity());
        frequencyText.setText(getResources().getString(R.string.exp_frequency));
        frequencyText.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));

        seekBar = new SeekBar(getActivity());
        seekBar.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
        // Pushes the bar down by half the label's text size.
        seekBar.setPadding(seekBar.getPaddingLeft(), (int) frequencyText.getTextSize() / 2, seekBar.getPaddingRight(), seekBar.getPaddingBottom());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 20 becomes frequency 10 to 30; progress 5 reports 15.
                int endWert= progress + 10;
                listener.onFrequencyChanged(endWert);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }
        });
        // Max 20 with the offset of 10 caps the reported frequency at 30.
        seekBar.setMax(20);

        firstLayout.setOrientation(LinearLayout.HORIZONTAL);
        firstLayout.addView(frequencyText);
        firstLayout.addView(seekBar);

        // Fill the Spinner with the List
        spinner = new Spinner(getActivity());
        String regenschirmText=getResources().getString(R.string.exp_wellenwanne_darkBlueBlackLightBlue);
        String gruen=getResources().getString(R.string.exp_wellenwanne_whiteBlueOrangeColor);
        String blauOrange=getResources().getString(R.string.exp_wellenwanne_blackBlueOrangeColor);
        String sandg=getResources().getString(R.string.exp_wellenwanne_blackGreenRedColor);
        // This order fixes the positions sent to onColorSelected; the light-mode default is
        // position 0 and the night-mode default position 2.
        String[] listItems = new String[]{regenschirmText, gruen, blauOrange, sandg};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                listener.onColorSelected(position);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
                // Noting to do
            }
        });
        if (colorName != null) {
            // getPosition returns -1 when the label is not one of the four entries.
            int spinnerPosition = adapter.getPosition(colorName);
            spinner.setSelection(spinnerPosition);
        }

        Button resetButton = new Button(getActivity());
        resetButton.setText(getResources().getString(R.string.exp_reset));
        resetButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        resetButton.setPadding(0, 0, 0, 0);
        resetButton.setGravity(Gravity.CENTER);
        resetButton.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResetRequested();
            }
        });

        // Width is in dp, so the 500 test below does not depend on pixel density.
        int screenWidth = this.getResources().getConfiguration().screenWidthDp;

        secondLayout.addView(spinner);
        //if the screen is large landscape
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidth > 500) {
            secondLayout.addView(resetButton);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.addView(firstLayout);
            mainLayout.addView(secondLayout);
        } else {
            // Puts the reset button on a third row below the spinner.
            LinearLayout resetLayout = new LinearLayout(getContext());
            resetLayout.addView(resetButton);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.addView(firstLayout);
            mainLayout.addView(secondLayout);
            mainLayout.addView(resetLayout);
        }

        // Runs after setMax and after the listener is attached, so a restored non-zero progress is
        // clamped to 0 to 20 and is also reported to the host as a frequency.
        this.seekBar.setProgress(frequency);

        return mainLayout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity taken in onAttach.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves raw progress, not progress plus 10, because onCreateView feeds this value straight
        // back into setProgress.
        outState.putInt("progress_frequency", seekBar.getProgress());
        // Saves the label rather than the position; onCreateView maps it back with
        // adapter.getPosition.
        outState.putString("spinner_color", spinner.getSelectedItem().toString());
        super.onSaveInstanceState(outState);
    }
}
