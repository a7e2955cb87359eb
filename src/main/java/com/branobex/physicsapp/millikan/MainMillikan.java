/*
 * Runs the Millikan oil-drop experiment. It places an experiment fragment and a control fragment
 * on first creation, then handles each control callback by finding the experiment fragment and
 * writing into its MillikanView fields. Most callbacks end with invalidate so the view redraws
 * with the new values. sprayOil starts a new drop with a random radius, horizontal position and
 * charge, resets motion and the stopwatch, and posts the view's tick runnable. The stopwatch
 * callbacks only toggle or zero the view's timer fields, so all timing state lives in the view.
 */
package com.branobex.physicsapp.millikan;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.math.BigDecimal;
import java.util.Random;

import unnamed.BaseExperimentActivity;
import unnamed.MillikanControlFragment;
import unnamed.Helpers;
import unnamed.MillikanExperimentFragment;
import unnamed.MillikanView;

public class MainMillikan extends BaseExperimentActivity implements MillikanControlFragment.MillikanControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_oildrop));

        setContentView(R.layout.activity_experiments);
        // Only on a fresh start; after recreation the restored fragments are kept.
        if (savedInstanceState == null) {
            FragmentManager fragmentMan = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentMan.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new MillikanExperimentFragment());
            transaction.replace(R.id.fragment_control, new MillikanControlFragment());
            transaction.commit();
        }
    }

    @Override
    public void setVoltageOn(boolean on) {
        FragmentManager fm = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        // voltageStep is 1 when the field is switched on and 0 when it is off; the voltage value
        // itself is kept either way.
        if (on) {
            holder.voltageStep = 1;
        } else {
            holder.voltageStep = 0;
        }
        holder.invalidate();
    }

    @Override
    public void onVoltageChanged(int volts) {
        FragmentManager fm = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        // The slider maps linearly to volts: value / 10 minus 25, rounded half-up to two decimals.
        // For example 0 gives -25.00, 250 gives 0.00, 500 gives 25.00, and 123 gives -12.70. The
        // BigDecimal rounding strips float noise such as -12.700001.
        holder.voltage = new BigDecimal(volts / 10.0F - 25.0F).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.invalidate();
    }


    @Override
    public void resetOil() {
        FragmentManager f = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) f.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        holder.reset();
    }

    @Override
    public void resetWatch() {
        FragmentManager f = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) f.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        // Only the displayed time is zeroed; timerRunning is left as is, so a running watch keeps
        // counting from zero.
        holder.seconds = 0;
        holder.tenths = 0;
        holder.invalidate();
    }

    @Override
    public void setShowValues(boolean showValues) {
        FragmentManager f = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) f.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        holder.byObservation = showValues;
        holder.invalidate();
    }

    @Override
    public void sprayOil() {
        FragmentManager f = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) f.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        // This Random supplies only the charge count; radius and position come from Math.random.
        Random random = new Random();
        // Radius is uniform in [2e-7, 5.5e-7).
        holder.radius = Math.random() * 3.5e-07 + 2e-07;
        //Random start position and charge of the new oil drop
        double randomFactor = Math.random();
        // margin is one fifth of the view height, and range is the width between left + margin and
        // right - margin.
        int margin = holder.height / 5;
        double range = holder.right - margin - (margin + holder.left);
        holder.dropX = Math.round(Helpers.product(range, range, range, randomFactor, range) + holder.left + margin);
        // nextInt(7) yields 0 to 6, so chargeCount is a whole number from 1 to 7.
        double chargeCount = random.nextInt(7) + 1;
        holder.charge = Helpers.product(chargeCount, chargeCount, chargeCount, chargeCount, holder.elementaryCharge);
        // The drop is marked running and the tick runnable posted before speed and position are
        // zeroed, so the new drop starts at rest from position 0.
        holder.running = true;
        holder.handler.post(holder.tickRunnable);
        holder.speed = 0.0;
        holder.position = 0.0;
        // Keeps the screen awake while a drop is simulated.
        holder.setKeepScreenOn(true);
        holder.seconds = 0;
        holder.tenths = 0;
        holder.invalidate();
        // The start time is taken last, after all fields are reset and a redraw is requested.
        holder.startTime = System.currentTimeMillis();
    }

    @Override
    public void startWatch() {
        FragmentManager f = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) f.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        // Without a running drop a hint toast is shown, but the timer flag below is still set.
        if (!holder.running) {
            Toast.makeText(holder.getContext(), holder.getResources().getString(R.string.exp_hint_stop_watch), Toast.LENGTH_LONG).show();
        }
        holder.timerRunning = true;
    }

    @Override
    public void stopWatch() {
        FragmentManager f = getSupportFragmentManager();
        MillikanExperimentFragment frag = (MillikanExperimentFragment) f.findFragmentById(R.id.fragment_experiment);
        MillikanView holder = frag.view;
        holder.timerRunning = false;
    }
}
