package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branobex.pro.physicsapp.R;

/**
 * The accelerating voltage of the electron diffraction tube, built in code; every change is
 * forwarded to the hosting activity.
 */
public class DiffractionControlFragment extends Fragment {
    public DiffractionControlListener listener;
    public SeekBar voltageSeekBar;

    public interface DiffractionControlListener {
        /** The accelerating voltage in volts. */
        void setVoltage(int voltage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            try {
                this.listener = (DiffractionControlListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement DiffractionControlListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Raw progress 30 reports 4000 V.
        int voltage = savedInstanceState != null ? savedInstanceState.getInt("voltage") : 30;
        LinearLayout layout = new LinearLayout(getActivity());
        TextView label = new TextView(getActivity());
        label.setText(getResources().getString(R.string.exp_acceleration_voltage));
        label.setTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        label.setGravity(Gravity.CENTER);
        voltageSeekBar = new SeekBar(getActivity());
        voltageSeekBar.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        voltageSeekBar.setMax(90);
        voltageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..90 maps to 1000..10000 V in steps of 100 V.
                listener.setVoltage((progress + 10) * 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(label);
        layout.addView(voltageSeekBar);
        // Set after the listener is attached, so the start value reaches the activity too. A
        // restored 0 fires no callback, so the voltage is also sent directly.
        voltageSeekBar.setProgress(voltage);
        listener.setVoltage((voltage + 10) * 100);
        return layout;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("voltage", voltageSeekBar.getProgress());
        super.onSaveInstanceState(outState);
    }
}
