/*
 * Sets up the transformer screen with an experiment fragment and a control fragment. Each of the
 * four callbacks stores one primary-side or turns value on the CircuitMeterView and then calls
 * recomputeSecondary, so the secondary side always follows the latest set of inputs.
 */
package com.branobex.physicsapp.transformator;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.CircuitMeterView;
import unnamed.TransformerControlFragment;
import unnamed.TransformerExperimentFragment;

/**
 * Initialise experiment fragment and control fragment
 * Methods to alter the turns and the primary values of the transformer experiment
 */
public class MainTransformator extends BaseExperimentActivity implements TransformerControlFragment.TransformerControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_transformer));
        setContentView(R.layout.activity_experiments);

        // On recreation the fragment manager restores the fragments, so they are added only when
        // there is no saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new TransformerExperimentFragment());
            transaction.replace(R.id.fragment_control, new TransformerControlFragment());
            transaction.commit();
        }
    }

    private CircuitMeterView circuitView() {
        // Looked up by container id on each call; requireNonNull throws if the experiment fragment
        // is not attached.
        TransformerExperimentFragment experiment = (TransformerExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        return Objects.requireNonNull(experiment).circuitMeterView;
    }

    @Override
    public void setPrimaryTurns(int turns) {
        CircuitMeterView view = circuitView();
        view.primaryTurns = turns;
        // Each setter changes a single input and then recomputes, so the view never shows
        // secondary values for old inputs.
        view.recomputeSecondary();
    }

    @Override
    public void setSecondaryTurns(int turns) {
        CircuitMeterView view = circuitView();
        view.secondaryTurns = turns;
        view.recomputeSecondary();
    }

    @Override
    public void setPrimaryVoltage(int voltage) {
        CircuitMeterView view = circuitView();
        view.primaryVoltage = voltage;
        view.recomputeSecondary();
    }

    @Override
    public void setPrimaryCurrent(int current) {
        CircuitMeterView view = circuitView();
        // The slider moves in tenths, so position 10 gives 1.0 A.
        view.primaryCurrent = current / 10f;
        view.recomputeSecondary();
    }
}
