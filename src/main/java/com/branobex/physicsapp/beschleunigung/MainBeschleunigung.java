/*
 * Sets up the constant-acceleration screen with an experiment fragment and a control fragment, and
 * passes the control fragment's callbacks on to the SpeedExperimentView inside the experiment
 * fragment. Every callback looks up the experiment fragment again through the fragment manager
 * rather than keeping a reference.
 */
package com.branobex.physicsapp.beschleunigung;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.AccelerationControlFragment;
import unnamed.AccelerationExperimentFragment;
import unnamed.BaseExperimentActivity;
import unnamed.SpeedExperimentView;

/**
 * Initialise experiment fragment and control fragment
 * Methods to alter parameters of constant acceleration experiment
 */

public class MainBeschleunigung extends BaseExperimentActivity implements AccelerationControlFragment.AccelerationControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_constant_acceleration));
        setContentView(R.layout.activity_experiments);

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores both fragments itself, and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new AccelerationExperimentFragment());
            transaction.replace(R.id.fragment_control, new AccelerationControlFragment());
            transaction.commit();
        }
    }

    private SpeedExperimentView speedExperimentView() {
        // Found by its container id, so this works both for fragments added here and for restored
        // ones; requireNonNull throws if the fragment is not attached yet.
        AccelerationExperimentFragment experiment = (AccelerationExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        return Objects.requireNonNull(experiment).speedExperimentView;
    }

    @Override
    public void setAcceleration(int acceleration) {
        SpeedExperimentView view = speedExperimentView();
        view.acceleration = acceleration;
        // Time and distance are computed for one acceleration over the whole run, so a change
        // ends the run.
        view.reset(false);
    }

    @Override
    public void startExperiment() {
        // Unlike setAcceleration, which resets with false, this passes true.
        speedExperimentView().reset(true);
    }
}
