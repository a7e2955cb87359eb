/*
 * Builds a two-row control table in code, with the velocity label and seek bar above and a
 * pause/play button and hint below, and reports to the host activity through
 * VelocityControlListener. Seek bar moves become velocities offset by 25, and the button's label
 * toggles between pause and play. The bar's raw progress is saved in the instance state and
 * reapplied when the view is rebuilt. The listener is bound in onAttach and cleared in onDetach,
 * so callbacks reach the activity only while the fragment is attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

public class VelocityControlFragment extends Fragment
{
    private static final String KEY_PROGRESS_VELOCITY = "progress_velocity";

    public interface VelocityControlListener
    {
        void onVelocityChanged(int s);

        void onPauseClicked();

        void onPlay();
    }

    public VelocityControlListener listener;
    public SeekBar velocitySeekBar;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // If the context is not an Activity, no listener is bound. A host that is an Activity but
        // lacks the interface gets a ClassCastException that names it.
        if (context instanceof Activity)
        {
            try
            {
                listener = (VelocityControlListener) context;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(getActivity().toString() + " must implement VelocityControlListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        final Button resetButton = new Button(getContext());
        // Progress starts at 0 and is replaced by the saved raw value; it is applied only after
        // the bar is fully built, at the end of this method.
        Integer savedProgress = 0;
        if (savedInstanceState != null) {
            savedProgress = savedInstanceState.getInt(KEY_PROGRESS_VELOCITY);
        }

        TableLayout layout = new TableLayout(getActivity());
        TableRow controlsRow = new TableRow(getActivity());
        TableRow buttonRow = new TableRow(getActivity());

        TextView seekBarLabelTextView = new TextView(getContext());
        seekBarLabelTextView.setText(getResources().getString(R.string.exp_velocity_rotate_velocity));
        seekBarLabelTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));

        velocitySeekBar = new SeekBar(getActivity());
        // Top padding is half the label's text size in pixels, so a 40 px label gives 20 px.
        velocitySeekBar.setPadding(
                velocitySeekBar.getPaddingLeft(),
                (int) seekBarLabelTextView.getTextSize() / 2,
                velocitySeekBar.getPaddingRight(),
                velocitySeekBar.getPaddingBottom());
        velocitySeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // fromUser is ignored, so progress set from code notifies too. Progress 0
                        // to 335 becomes velocity 25 to 360; for example, 100 sends 125.
                        listener.onVelocityChanged(progress + 25);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The button text doubles as state, and the reset label means paused.
                        // Releasing the bar while paused plays again, as the reset button does,
                        // and restores the pause label.
                        if (resetButton.getText().equals(getResources().getString(R.string.exp_reset))) {
                            listener.onPlay();
                            resetButton.setText(getResources().getString(R.string.exp_pause));
                        }
                    }
                });
        velocitySeekBar.setMax(335);

        controlsRow.addView(seekBarLabelTextView);
        controlsRow.addView(velocitySeekBar);

        TextView hintTextView = new TextView(getContext());
        hintTextView.setText(getResources().getString(R.string.exp_hint_translate_3DModel));
        hintTextView.setTypeface(null, Typeface.ITALIC);
        hintTextView.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        hintTextView.setGravity(Gravity.CENTER);

        resetButton.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        resetButton.setText(getResources().getString(R.string.exp_pause));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label holds the pause state. While it reads pause, a click pauses and shows
                // the reset label; otherwise a click plays and restores the pause label.
                if (resetButton.getText().equals(getResources().getString(R.string.exp_pause))) {
                    listener.onPauseClicked();
                    resetButton.setText(getResources().getString(R.string.exp_reset));
                } else {
                    listener.onPlay();
                    resetButton.setText(getResources().getString(R.string.exp_pause));
                }
            }
        });

        buttonRow.addView(resetButton);
        buttonRow.addView(hintTextView);

        layout.addView(controlsRow);
        layout.addView(buttonRow);

        // Column 1, which holds the seek bar above and the hint below, takes the leftover width.
        layout.setColumnStretchable(1, true);

        // A restored nonzero value changes progress and so sends onVelocityChanged at once: a
        // saved 100 reports 125, while 0 matches the default and sends nothing.
        velocitySeekBar.setProgress(savedProgress);

        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the raw 0 to 335 progress, not the velocity, because onCreateView feeds it
        // straight back to setProgress.
        outState.putInt(KEY_PROGRESS_VELOCITY, velocitySeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
