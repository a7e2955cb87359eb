/*
 * Builds a control panel in code for a spring experiment: three seek bars for mass, spring
 * constant and amplitude next to a single button, all reporting to the hosting activity through
 * SpringControlListener. The host is captured in onAttach and cleared in onDetach, so the handlers
 * work only while the fragment is attached. Slider positions survive recreation through
 * onSaveInstanceState, and fixed defaults are used on a first start. Moving any slider sends an
 * offset value to the host and returns the button to its start label.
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

public class SpringControlFragment extends Fragment {
    /**
     * Set only when the host is an activity and nulled in onDetach; the slider and button handlers
     * call it with no null check.
     */
    public SpringControlListener listener;
    /**
     * Kept as fields so that onSaveInstanceState can read their progress; they stay null until
     * onCreateView runs.
     */
    public SeekBar massSeekBar;
    public SeekBar springSeekBar;
    public SeekBar amplitudeSeekBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an activity host is cast; such a host must implement SpringControlListener or
        // attaching fails.
        if (context instanceof Activity) {
            try {
                this.listener = (SpringControlListener) context;
            } catch (ClassCastException e) {
                // Rethrown with the activity's name so the failure shows which host lacks the
                // interface.
                throw new ClassCastException(getActivity().toString() + " must implement SpringControlListener");
            }
        }
    }

    public interface SpringControlListener {
        void onExperimentButtonClick();

        void setAmplitude(int amplitude);

        void setMass(int mass);

        void setSpringConstant(int springConstant);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int mass;
        int k;
        int amplitude;
        // The bundle holds raw slider progress, not the offset values sent to the host; a missing
        // key reads as 0.
        if (savedInstanceState != null) {
            mass = savedInstanceState.getInt("mass");
            k = savedInstanceState.getInt("springConstant");
            amplitude = savedInstanceState.getInt("amplitude");
        } else {
            // These defaults are raw progress; through the offsets below they give mass 25, spring
            // constant 50 and amplitude 30.
            mass = 20;
            k = 49;
            amplitude = 29;
        }
        // Final so that the anonymous handlers can read and relabel it.
        final Button button = new Button(getActivity());
        TableLayout seekbarTable = new TableLayout(getActivity());
        TableRow titleRow = new TableRow(getActivity());
        TableRow seekBarRow = new TableRow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        this.massSeekBar = new SeekBar(getActivity());
        this.massSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..95 gives mass 5..100, so progress 20 sends 25; resetting the label
                // makes the next click take the start branch.
                SpringControlFragment.this.listener.setMass(progress + 5);
                button.setText(SpringControlFragment.this.getResources().getString(R.string.exp_start));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.massSeekBar.setMax(95);
        TextView massLabel = new TextView(getActivity());
        massLabel.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        massLabel.setText(getResources().getString(R.string.exp_mass));
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL, which centres each heading in its column.
        massLabel.setGravity(1);
        TextView spTv = new TextView(getActivity());
        spTv.setText(getResources().getString(R.string.exp_spring_constant));
        spTv.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        spTv.setGravity(1);
        this.springSeekBar = new SeekBar(getActivity());
        this.springSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..99 gives spring constant 1..100.
                SpringControlFragment.this.listener.setSpringConstant(progress + 1);
                button.setText(SpringControlFragment.this.getResources().getString(R.string.exp_start));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.springSeekBar.setMax(99);
        TextView amTv = new TextView(getActivity());
        amTv.setText(getResources().getString(R.string.exp_amplitude));
        amTv.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        amTv.setGravity(1);
        this.amplitudeSeekBar = new SeekBar(getActivity());
        this.amplitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..69 gives amplitude 1..70.
                SpringControlFragment.this.listener.setAmplitude(progress + 1);
                button.setText(SpringControlFragment.this.getResources().getString(R.string.exp_start));
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.amplitudeSeekBar.setMax(69);
        button.setPadding(0, 0, 0, 0);
        button.setText(getResources().getString(R.string.exp_start));
        button.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        // Cycles the label from start to stop, then to reset, then back to start by comparing it
        // with the string resources. Each step makes the same onExperimentButtonClick call, so the
        // host gets no phase and has to follow the sequence itself.
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // If the label matches none of the three strings, the click does nothing.
                if (button.getText().equals(SpringControlFragment.this.getResources().getString(R.string.exp_start))) {
                    SpringControlFragment.this.listener.onExperimentButtonClick();
                    button.setText(SpringControlFragment.this.getResources().getString(R.string.exp_stop));
                } else if (button.getText().equals(SpringControlFragment.this.getResources().getString(R.string.exp_stop))) {
                    SpringControlFragment.this.listener.onExperimentButtonClick();
                    button.setText(SpringControlFragment.this.getResources().getString(R.string.exp_reset));
                } else if (button.getText().equals(SpringControlFragment.this.getResources().getString(R.string.exp_reset))) {
                    SpringControlFragment.this.listener.onExperimentButtonClick();
                    button.setText(SpringControlFragment.this.getResources().getString(R.string.exp_start));
                }
            }
        });
        titleRow.addView(massLabel);
        titleRow.addView(spTv);
        titleRow.addView(amTv);
        seekBarRow.addView(this.massSeekBar);
        seekBarRow.addView(this.springSeekBar);
        seekBarRow.addView(this.amplitudeSeekBar);
        seekbarTable.addView(titleRow);
        seekbarTable.addView(seekBarRow);
        seekbarTable.setStretchAllColumns(true);
        layout.addView(seekbarTable);
        layout.addView(button);
        // Adds a third, empty row with small text below the slider row as a short gap.
        TableRow myRow = new TableRow(getContext());
        TextView myTv = new TextView(getContext());
        myTv.setTextSize(5.0f);
        myRow.addView(myTv);
        seekbarTable.addView(myRow);
        // Weight 1 lets the table take the spare width of the horizontal LinearLayout beside the
        // button.
        seekbarTable.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        // Set after the handlers are attached, so each change from the initial 0 fires
        // onProgressChanged and sends the starting values to the host; a restored value of 0 sends
        // nothing.
        this.massSeekBar.setProgress(mass);
        this.springSeekBar.setProgress(k);
        this.amplitudeSeekBar.setProgress(amplitude);
        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached, the fragment holds no reference to the activity.
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores raw progress, the form that onCreateView reads back; the bars must already exist,
        // so this relies on onCreateView having run.
        outState.putInt("mass", this.massSeekBar.getProgress());
        outState.putInt("springConstant", this.springSeekBar.getProgress());
        outState.putInt("amplitude", this.amplitudeSeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
