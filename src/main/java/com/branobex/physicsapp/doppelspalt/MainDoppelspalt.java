package com.branobex.physicsapp.doppelspalt;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.FrequencyControlFragment;
import unnamed.DoubleSlitExperimentFragment;
import unnamed.DoubleSlitView;

/**
 * Initialise experiment fragment and control fragment
 * Methods to alter parameters of double slit experiment
 */

public class MainDoppelspalt extends BaseExperimentActivity implements FrequencyControlFragment.FrequencyControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_doubleslit_grid));
        setContentView(R.layout.activity_experiments);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new DoubleSlitExperimentFragment());
            transaction.replace(R.id.fragment_control, new FrequencyControlFragment());
            transaction.commit();
        }
    }

    private DoubleSlitView doubleSlitView() {
        DoubleSlitExperimentFragment experiment = (DoubleSlitExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        return Objects.requireNonNull(experiment).doubleSlitView;
    }

    @Override
    public void onFrequencyChanged(int frequency) {
        doubleSlitView().frequency = frequency;
    }

    @Override
    public void onColorSelected(int color) {
        DoubleSlitView view = doubleSlitView();
        // The index is kept, so the view applies it again after a layout.
        view.themeIndex = color;
        view.applyPalette(color);
    }

    /** Clears the waves and puts back the wall pieces the user removed. */
    @Override
    public void onResetRequested() {
        doubleSlitView().resetGrid();
    }
}
