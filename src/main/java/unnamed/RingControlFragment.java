/*
 * Builds the controls in code as a vertical layout: a row with a label and a stretching current
 * bar, then a row with two check boxes. Start values come from the saved bundle or from defaults,
 * and are pushed into the views only after their listeners are attached, so the activity receives
 * them. The listener cast in onAttach is called straight from onCreateView, so the hosting
 * activity must implement RingControlListener. onSaveInstanceState writes back the three keys that
 * onCreateView reads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * Controls of the Thomson ring: the coil current, an intact or slit ring and the field arrows,
 * built in code; every change is forwarded to the hosting activity.
 */
public class RingControlFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; each control callback calls it.
     */
    public RingControlListener listener;
    /**
     * Kept as fields so onSaveInstanceState can read the views that onCreateView built.
     */
    public SeekBar currentSeekBar;
    public CheckBox slitCheckBox;
    public CheckBox arrowsCheckBox;

    public interface RingControlListener {
        /** The current in amperes, -25..25; the sign gives its direction. */
        void setCurrent(int current);

        void setRingOpened(boolean opened);

        void setArrowsVisible(boolean visible);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves the listener null; an activity without the
        // interface fails with a ClassCastException that names it.
        if (context instanceof Activity) {
            try {
                this.listener = (RingControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement RingControlListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raw progress 25 is 0 A; the ring starts intact and without arrows.
        int current = 25;
        boolean slit = false;
        boolean arrows = false;
        // Keys must match onSaveInstanceState; the current is the raw bar progress 0..50, not
        // amperes.
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("current");
            slit = savedInstanceState.getBoolean("slit");
            arrows = savedInstanceState.getBoolean("arrows");
        }
        int textSize = getResources().getDimensionPixelSize(R.dimen.textSize);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout currentRow = new LinearLayout(getActivity());
        TextView currentLabel = new TextView(getActivity());
        currentLabel.setText(getResources().getString(R.string.exp_current));
        currentLabel.setTextSize(textSize);
        currentLabel.setGravity(Gravity.CENTER);
        currentSeekBar = new SeekBar(getActivity());
        // Width 0 with weight 1 gives the bar all the row width left beside the label.
        currentSeekBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // For example, progress 40 sends setCurrent(15) and progress 10 sends setCurrent(-15).
        currentSeekBar.setMax(50);
        currentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..50 maps to -25..25 A.
                listener.setCurrent(progress - 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        currentRow.addView(currentLabel);
        currentRow.addView(currentSeekBar);

        LinearLayout boxRow = new LinearLayout(getActivity());
        slitCheckBox = new CheckBox(getActivity());
        // The trailing spaces keep a gap before the arrows box in the same row.
        slitCheckBox.setText(getResources().getString(R.string.exp_aluminium_ring) + " " + getResources().getString(R.string.exp_opened) + "     ");
        slitCheckBox.setTextSize(textSize);
        slitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setRingOpened(isChecked);
            }
        });
        arrowsCheckBox = new CheckBox(getActivity());
        arrowsCheckBox.setText(getResources().getString(R.string.exp_show_magnetic_field));
        arrowsCheckBox.setTextSize(textSize);
        arrowsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.setArrowsVisible(isChecked);
            }
        });
        boxRow.addView(slitCheckBox);
        boxRow.addView(arrowsCheckBox);

        layout.addView(currentRow);
        layout.addView(boxRow);
        // Set after the listeners are attached, so the start values reach the activity too. A
        // restored 0 (-25 A) fires no callback, so the current is also sent directly.
        currentSeekBar.setProgress(current);
        // For any start value other than 0, the activity therefore receives the same current
        // twice.
        listener.setCurrent(current - 25);
        // setChecked fires only on a change, so a restored or default false sends no callback for
        // either box.
        slitCheckBox.setChecked(slit);
        arrowsCheckBox.setChecked(arrows);
        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // No activity reference is kept after detach.
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the raw progress, which onCreateView passes straight back to setProgress on
        // restore.
        outState.putInt("current", currentSeekBar.getProgress());
        outState.putBoolean("slit", slitCheckBox.isChecked());
        outState.putBoolean("arrows", arrowsCheckBox.isChecked());
        super.onSaveInstanceState(outState);
    }
}
