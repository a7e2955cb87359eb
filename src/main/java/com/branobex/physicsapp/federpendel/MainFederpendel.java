/*
 * Drives the spring pendulum screen. onCreate installs the experiment and control fragments once,
 * and the control listener methods then write scaled slider values into the experiment fragment's
 * SpringView. Each parameter change calls resetSimulation, while onExperimentButtonClick steps the
 * view between running, stopped and reset, using the view's running and resetPending flags to pick
 * the next step.
 */
package com.branobex.physicsapp.federpendel;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.SpringControlFragment;
import unnamed.SpringExperimentFragment;
import unnamed.SpringView;

/**
 * Initialise experiment fragment and control fragment
 * Methods to alter parameters of spring pendulum experiment
 */

public class MainFederpendel extends BaseExperimentActivity implements SpringControlFragment.SpringControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_springpendulum));
        setContentView(R.layout.activity_experiments);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new SpringExperimentFragment());
            transaction.replace(R.id.fragment_control, new SpringControlFragment());
            transaction.commit();
        }

    }

    /*
     In the following methods, the SpringView is retrieved and altered according to the method name
     */

    @Override
    public void setSpringConstant(int springConstant) {
        SpringExperimentFragment experiment = (SpringExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringView springView = Objects.requireNonNull(experiment).springView;
        // Slider values are halved into a float, so 20 gives 10.0 and 7 gives 3.5.
        springView.springConstant = springConstant / 2f;
        springView.resetSimulation();
    }


    @Override
    public void setAmplitude(int amplitude) {
        SpringExperimentFragment experiment = (SpringExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringView springView = Objects.requireNonNull(experiment).springView;
        // Tenths: a slider value of 25 gives an amplitude of 2.5.
        springView.amplitude = amplitude / 10f;
        springView.resetSimulation();
    }


    @Override
    public void setMass(int mass) {
        SpringExperimentFragment experiment = (SpringExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringView springView = Objects.requireNonNull(experiment).springView;
        springView.mass = mass;
        // Integer division with a floor of 5: mass 30 gives radius 7, and any mass below 24 gives
        // 5.
        springView.ballRadius = Math.max(5, mass / 4);
        springView.resetSimulation();
    }

    @Override
    public void onExperimentButtonClick() {
        SpringExperimentFragment experiment = (SpringExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SpringView springView = Objects.requireNonNull(experiment).springView;

        // The button does nothing until the view has an animator.
        if (springView.animator != null) {
            // Running: stop the animator and redraw, leaving the view stopped rather than reset.
            if (springView.running) {
                springView.animator.cancel();
                springView.invalidate();
                springView.running = false;
            } else {
                if (springView.resetPending) {
                    // Start: with spring constant 10 and mass 10 the time scale is 1 and the
                    // period 2π ≈ 6.283 s, so the animator runs 6283 ms over values 0 to 6.283,
                    // one full oscillation with the animated value equal to elapsed seconds.
                    springView.timeScale = Math.sqrt(springView.springConstant / springView.mass);
                    springView.initVelocity = 0;
                    springView.period = 2 * Math.PI * Math.sqrt(springView.mass / springView.springConstant);
                    springView.animator.setDuration((long) (springView.period * 1000));
                    springView.animator.setFloatValues(0, (float) springView.period);
                    springView.animator.start();
                    springView.running = true;
                    springView.resetPending = false;
                    springView.setKeepScreenOn(true);
                } else {
                    // Stopped without a pending start: the previous run is cleared instead of
                    // resumed, and the screen is allowed to turn off again.
                    springView.resetSimulation();
                    springView.setKeepScreenOn(false);
                }
            }
        }
    }
}
