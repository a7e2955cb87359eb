/*
 * Sets up the ripple tank screen and passes the frequency, color and reset callbacks of the shared
 * frequency control fragment on to the WaveTankView inside the experiment fragment. Each callback
 * looks up the fragment again through the fragment manager.
 */
package com.branobex.physicsapp.wellenwanne;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.FrequencyControlFragment;
import unnamed.WaveTankExperimentFragment;
import unnamed.WaveTankView;

/**
 * Initialise experiment fragment and control fragment
 * Methods to alter parameters of ripple tank experiment
 */

public class MainWellenwanne extends BaseExperimentActivity implements FrequencyControlFragment.FrequencyControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_rippleTank));
        setContentView(R.layout.activity_experiments);

        // On recreation the fragment manager restores both fragments, so they are added only when
        // there is no saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new WaveTankExperimentFragment());
            transaction.replace(R.id.fragment_control, new FrequencyControlFragment());
            transaction.commit();
        }
    }

    private WaveTankView waveTankView() {
        // Looked up by container id; requireNonNull throws if the experiment fragment is not
        // attached.
        WaveTankExperimentFragment experiment = (WaveTankExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        return Objects.requireNonNull(experiment).waveTankView;
    }

    @Override
    public void onFrequencyChanged(int frequency) {
        // The frequency slider value is stored in the view's speed field as it is; no redraw is
        // requested here.
        waveTankView().speed = frequency;
    }

    @Override
    public void onColorSelected(int color) {
        WaveTankView view = waveTankView();
        // The index is kept, so the view applies it again after a layout.
        view.paletteIndex = color;
        view.applyPalette(color);
    }

    @Override
    public void onResetRequested() {
        // Reset here goes only to the waves; the view's other fields, such as speed and palette,
        // are not touched.
        waveTankView().resetWaves();
    }
}
