/*
 * Runs the conductor-loop induction experiment. On first creation it places an experiment fragment
 * and a control fragment into the shared two-pane layout. After that it turns each control
 * callback into direct writes on the experiment fragment's MagneticInductionView. Every callback
 * finds the experiment fragment by its container id and reads its public view field, so that
 * fragment's view must already exist when the control fires. Flux-density changes also record the
 * time since the previous change, which gives the view an elapsed time for its induction update.
 */
package com.branobex.physicsapp.leiterschleife;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import unnamed.BaseExperimentActivity;
import unnamed.InductionExperimentFragment;
import unnamed.FluxDensityFragment;
import unnamed.MagneticInductionView;

public class MainLeiterschleife extends BaseExperimentActivity implements FluxDensityFragment.FluxDensityListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.name_conductorloop));

        setContentView(R.layout.activity_experiments);
        // Only on a fresh start: after recreation the fragment manager restores both fragments,
        // and replacing them here would throw away the restored instances.
        if (savedInstanceState == null) {
            FragmentManager fragmentMan = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentMan.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new InductionExperimentFragment());
            transaction.replace(R.id.fragment_control, new FluxDensityFragment());
            transaction.commit();
        }
    }

    @Override
    public void setAutoMode(boolean enabled) {
        FragmentManager fm = getSupportFragmentManager();
        InductionExperimentFragment frag = (InductionExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        MagneticInductionView MagIndHolder = frag.view;
        MagIndHolder.setAutoMode(enabled);
    }

    @Override
    public void setFluxDensity(int fluxDensity) {
        FragmentManager fm = getSupportFragmentManager();
        InductionExperimentFragment frag = (InductionExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        MagneticInductionView MagIndHolder = frag.view;
        // The slider gives whole steps of one quarter, e.g. a slider value of 10 becomes a flux
        // density of 2.5.
        float UIFluxDensity = fluxDensity / (float) 4; //Converts the slider value into the flux density
        MagIndHolder.magneticFluxDensity = UIFluxDensity;

        // The elapsed-time bookkeeping and the induction recalculation run only once the view's
        // loop bitmap exists; before that only the flux density is stored.
        if (MagIndHolder.loopBitmap != null) {
            double timeSpan = System.currentTimeMillis() - MagIndHolder.lastTouchTime; //The time span between this and the last touch event is calculated
            // timeSpan is a double, so the division keeps fractions, e.g. 1234 ms becomes 1.234
            // before roundToDecimals is applied with 2.
            timeSpan = MagIndHolder.roundToDecimals(timeSpan/1000, 2); //Transform milliseconds into seconds

            MagIndHolder.elapsedSeconds = (float) timeSpan;
            // Resetting the reference time means the next change measures only the interval since
            // this one.
            MagIndHolder.lastTouchTime = System.currentTimeMillis(); //Updates the time of this touch event

            MagIndHolder.updateInduction();
        }
    }

    @Override
    public void setUserAdjusting(boolean dragging) {
        FragmentManager fm = getSupportFragmentManager();
        InductionExperimentFragment frag = (InductionExperimentFragment) fm.findFragmentById(R.id.fragment_experiment);
        MagneticInductionView MagIndHolder = frag.view;

        // Clearing all pending handler work before posting fluxWatcher leaves exactly one watcher
        // queued, even when drag starts repeat.
        if (dragging) {
            MagIndHolder.handler.removeCallbacksAndMessages(null);
            MagIndHolder.handler.post(MagIndHolder.fluxWatcher);
            MagIndHolder.lastTouchTime = System.currentTimeMillis(); //Updates the time for the last touch event
            MagIndHolder.updateInduction();
        } else {
            MagIndHolder.updateInduction(); //Updates the induced voltage when the touch event is over
            if (MagIndHolder.handler != null) {
                MagIndHolder.handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
