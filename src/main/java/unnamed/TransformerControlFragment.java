package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * Sliders for the primary and secondary turns and the primary voltage and current, built in code;
 * every change is forwarded to the hosting activity.
 */
public class TransformerControlFragment extends Fragment {
    public TransformerControlListener listener;
    /** n_P, n_S, U_P and I_P, in this order. */
    public final SeekBar[] seekBars = new SeekBar[4];

    public interface TransformerControlListener {
        void setPrimaryTurns(int turns);

        void setSecondaryTurns(int turns);

        void setPrimaryVoltage(int voltage);

        /** The current in tenths of an ampere. */
        void setPrimaryCurrent(int current);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                this.listener = (TransformerControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement TransformerControlListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raw progress; the defaults report n_P 100, n_S 50, U_P 230 V and I_P 1.0 A.
        int[] progress = {99, 49, 230, 10};
        if (savedInstanceState != null) {
            progress = savedInstanceState.getIntArray("progress");
        }
        String[] titles = {"n<sub>P</sub>", "n<sub>S</sub>", "U<sub>P</sub> [V]", "I<sub>P</sub> [A]"};
        // Turns run 1..1000, the voltage 0..400 V, the current 0..10 A in tenths.
        int[] max = {999, 999, 400, 100};
        TableLayout table = new TableLayout(getActivity());
        TableRow titleRow = new TableRow(getActivity());
        TableRow seekBarRow = new TableRow(getActivity());
        for (int i = 0; i < 4; i++) {
            final int index = i;
            TextView title = new TextView(getActivity());
            title.setText(Html.fromHtml(titles[i]));
            title.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            titleRow.addView(title);
            seekBars[i] = new SeekBar(getActivity());
            seekBars[i].setMax(max[i]);
            seekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    switch (index) {
                        case 0:
                            listener.setPrimaryTurns(progress + 1);
                            break;
                        case 1:
                            listener.setSecondaryTurns(progress + 1);
                            break;
                        case 2:
                            listener.setPrimaryVoltage(progress);
                            break;
                        default:
                            listener.setPrimaryCurrent(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            seekBarRow.addView(seekBars[i]);
        }
        table.addView(titleRow);
        table.addView(seekBarRow);
        table.setStretchAllColumns(true);
        // Set after the listeners are attached, so the start values reach the activity too. A
        // restored 0 fires no callback, so the turns, never 0, are also sent directly.
        for (int i = 0; i < 4; i++) {
            seekBars[i].setProgress(progress[i]);
        }
        listener.setPrimaryTurns(progress[0] + 1);
        listener.setSecondaryTurns(progress[1] + 1);
        return table;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        int[] progress = new int[4];
        for (int i = 0; i < 4; i++) {
            progress[i] = seekBars[i].getProgress();
        }
        outState.putIntArray("progress", progress);
        super.onSaveInstanceState(outState);
    }
}
