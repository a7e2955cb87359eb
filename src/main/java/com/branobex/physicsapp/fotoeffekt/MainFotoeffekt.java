/*
 * Runs the photoelectric effect screen. After installing the experiment and control fragments on
 * first creation, it turns each control callback into a change on the experiment fragment's
 * PhotoelectricView: wavelength and voltage are mapped from slider progress, the counter voltage
 * switch gates the voltage, and the particle switch toggles the view's animation.
 */
package com.branobex.physicsapp.fotoeffekt;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.PhotoelectricControlFragment;
import unnamed.PhotoelectricExperimentFragment;
import unnamed.PhotoelectricView;

/**
 * Hosts the photoelectric experiment fragment and PhotoelectricControlFragment, and forwards each control
 * change to the PhotoelectricView.
 */
public class MainFotoeffekt extends BaseExperimentActivity implements PhotoelectricControlFragment.PhotoelectricControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_photoelectriceffect));
        setContentView(R.layout.activity_experiments);

        // Skipped after recreation, when the FragmentManager has already restored both fragments.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new PhotoelectricExperimentFragment());
            transaction.replace(R.id.fragment_control, new PhotoelectricControlFragment());
            transaction.commit();
        }
    }

    @Override
    public void setWavelength(int progress) {
        PhotoelectricExperimentFragment experimentFragment = (PhotoelectricExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        PhotoelectricView view = Objects.requireNonNull(experimentFragment).photoelectricView;

        // Five units per step from 300: progress 0 gives 300 and progress 40 gives 500.
        view.wavelength = 300 + progress * 5;
        view.invalidate();
    }

    @Override
    public void setVoltage(int progress) {
        PhotoelectricExperimentFragment experimentFragment = (PhotoelectricExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        PhotoelectricView view = Objects.requireNonNull(experimentFragment).photoelectricView;

        // Quarter steps in double precision: progress 10 gives 2.5.
        view.voltage = progress / 4.0;
        view.invalidate();
    }

    @Override
    public void setCounterVoltage(boolean enabled) {
        PhotoelectricExperimentFragment experimentFragment = (PhotoelectricExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        PhotoelectricView view = Objects.requireNonNull(experimentFragment).photoelectricView;

        // Switching off also zeroes the voltage, so it stays 0 until setVoltage is called again,
        // even if the switch is turned back on.
        if (!enabled) {
            view.voltage = 0;
        }
        view.voltageOn = enabled;
        view.invalidate();
    }

    @Override
    public void setParticleVisible(boolean enabled) {
        PhotoelectricExperimentFragment experimentFragment = (PhotoelectricExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        PhotoelectricView view = Objects.requireNonNull(experimentFragment).photoelectricView;

        // Unlike the other callbacks, no invalidate is issued here; only setAnimating is called.
        view.setAnimating(enabled);
    }
}
