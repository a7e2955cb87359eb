/*
 * Sets up the electron diffraction screen with an experiment fragment and a control fragment. The
 * voltage callback stores the new value on the ElectronDiffractionView and then has the view
 * recompute.
 */
package com.branobex.physicsapp.elektronenbeugung;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.DiffractionControlFragment;
import unnamed.ElectronDiffractionExperimentFragment;
import unnamed.ElectronDiffractionView;

/**
 * Initialise experiment fragment and control fragment
 * Method to alter the accelerating voltage of the electron diffraction experiment
 */
public class MainElektronenbeugung extends BaseExperimentActivity implements DiffractionControlFragment.DiffractionControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_electrondiffraction));
        setContentView(R.layout.activity_experiments);

        // On recreation the fragment manager restores both fragments, so they are added only when
        // there is no saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new ElectronDiffractionExperimentFragment());
            transaction.replace(R.id.fragment_control, new DiffractionControlFragment());
            transaction.commit();
        }
    }

    @Override
    public void setVoltage(int voltage) {
        // Looked up by container id on each call, so a restored fragment is found too;
        // requireNonNull throws if none is attached.
        ElectronDiffractionExperimentFragment experiment = (ElectronDiffractionExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronDiffractionView view = Objects.requireNonNull(experiment).diffractionView;
        view.voltage = voltage;
        // The field is written first, so recompute works with the new voltage.
        view.recompute();
    }
}
