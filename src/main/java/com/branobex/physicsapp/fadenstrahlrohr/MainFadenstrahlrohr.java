/*
 * Builds the electron beam screen. On first creation it places a BeamExperimentFragment and a
 * BeamControlFragment into the two containers of the shared experiments layout, and from then on
 * it acts as the control fragment's listener. Each callback looks up the experiment fragment by
 * container id, reaches its ElectronView and changes one public field, so the view's state is set
 * only through these callbacks and shows on the next draw.
 */
package com.branobex.physicsapp.fadenstrahlrohr;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.BeamExperimentFragment;
import unnamed.ElectronView;
import unnamed.BeamControlFragment;
import unnamed.Helpers;

/**
 * Hosts a BeamExperimentFragment and an BeamControlFragment. Each control callback writes
 * one value into the fragment's ElectronView and then requests a redraw.
 */
public class MainFadenstrahlrohr extends BaseExperimentActivity implements BeamControlFragment.BeamControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Objects.requireNonNull makes a theme without an action bar fail here with a
        // NullPointerException rather than at some later call.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_teltrontube));
        setContentView(R.layout.activity_experiments);

        // Runs only on a fresh start; after recreation the FragmentManager restores both fragments
        // itself, so adding them again would stack duplicates.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new BeamExperimentFragment());
            transaction.replace(R.id.fragment_control, new BeamControlFragment());
            transaction.commit();
        }
    }

    @Override
    public void setVoltage(int position) {
        BeamExperimentFragment experimentFragment = (BeamExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        // Throws NullPointerException if no fragment sits in fragment_experiment yet, for example
        // before the commit in onCreate has executed, since commit runs asynchronously.
        ElectronView electronView = Objects.requireNonNull(experimentFragment).electronView;

        electronView.voltage = position;
        electronView.invalidate();
    }

    @Override
    public void setCurrent(int position) {
        BeamExperimentFragment experimentFragment = (BeamExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronView electronView = Objects.requireNonNull(experimentFragment).electronView;

        // The stored current is not the slider position itself but the result of Helpers.product,
        // called with the position four times and the factor 0.025.
        electronView.current = Helpers.product(position, position, position, position, 0.025);
        electronView.invalidate();
    }

    @Override
    public void setElectronPosition(int position) {
        BeamExperimentFragment experimentFragment = (BeamExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronView electronView = Objects.requireNonNull(experimentFragment).electronView;

        // The position value is written into angle unchanged, with no scaling.
        electronView.angle = position;
        electronView.invalidate();
    }

    @Override
    public void setFieldVisible(boolean visible) {
        BeamExperimentFragment experimentFragment = (BeamExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronView electronView = Objects.requireNonNull(experimentFragment).electronView;

        electronView.showMarks = visible;
        electronView.invalidate();
    }

    @Override
    public void setVectorsVisible(boolean visible) {
        BeamExperimentFragment experimentFragment = (BeamExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        ElectronView electronView = Objects.requireNonNull(experimentFragment).electronView;

        electronView.showVectors = visible;
        electronView.invalidate();
    }

}
