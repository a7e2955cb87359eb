/*
 * Runs the momentum screen: it installs the experiment and control fragments on first creation and
 * maps each control callback onto fields of the experiment fragment's CollisionView. Velocity and
 * mass setters, the elastic switch and the start button all call reset; startExperiment then arms
 * the view by setting its start time and running flag and posting its updateTask to the view's
 * handler.
 */
package com.branobex.physicsapp.impuls;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.CollisionView;
import unnamed.ImpulseExperimentFragment;
import unnamed.ImpulseControlFragment;

/**
 * Hosts the momentum experiment fragment and ImpulseControlFragment. Every parameter change resets the
 * CollisionView so a run never mixes old and new values.
 */
public class MainImpuls extends BaseExperimentActivity implements ImpulseControlFragment.ImpulseControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_momentum));
        setContentView(R.layout.activity_experiments);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new ImpulseExperimentFragment());
            transaction.replace(R.id.fragment_control, new ImpulseControlFragment());
            transaction.commit();
        }
    }


    @Override
    public void setVelocityRight(int velocityRight) {
        ImpulseExperimentFragment experimentFragment = (ImpulseExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CollisionView collisionView = Objects.requireNonNull(experimentFragment).collisionView;

        // The right-hand velocity is stored with its sign flipped, so a slider value of 3 gives
        // -3, while setVelocityLeft keeps the sign as given.
        collisionView.rightVelocity = -velocityRight;
        collisionView.reset();
    }

    @Override
    public void setVelocityLeft(int velocityLeft) {
        ImpulseExperimentFragment experimentFragment = (ImpulseExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CollisionView collisionView = Objects.requireNonNull(experimentFragment).collisionView;

        collisionView.leftVelocity = velocityLeft;
        collisionView.reset();
    }

    @Override
    public void setMassRight(int mass) {
        ImpulseExperimentFragment experimentFragment = (ImpulseExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CollisionView collisionView = Objects.requireNonNull(experimentFragment).collisionView;

        // Masses are passed as whole slider values with no scaling.
        collisionView.rightMass = mass;
        collisionView.reset();
    }

    @Override
    public void setMassLeft(int mass) {
        ImpulseExperimentFragment experimentFragment = (ImpulseExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CollisionView collisionView = Objects.requireNonNull(experimentFragment).collisionView;

        collisionView.leftMass = mass;
        collisionView.reset();
    }

    @Override
    public void startExperiment() {
        ImpulseExperimentFragment experimentFragment = (ImpulseExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CollisionView collisionView = Objects.requireNonNull(experimentFragment).collisionView;

        // Reset first, so each start begins from whatever state reset establishes, not from where
        // a previous run ended.
        collisionView.reset();
        // The screen stays on while the experiment runs; set after reset(), which turns it off.
        collisionView.setKeepScreenOn(true);
        // Start time and running flag are set before the post, so updateTask, which the handler
        // runs later, finds them in place; startTime is wall-clock milliseconds from
        // System.currentTimeMillis.
        collisionView.startTime = System.currentTimeMillis();
        collisionView.running = true;
        collisionView.handler.post(collisionView.updateTask);
    }

    @Override
    public void setElasticCollision(boolean elastic) {
        ImpulseExperimentFragment experimentFragment = (ImpulseExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CollisionView collisionView = Objects.requireNonNull(experimentFragment).collisionView;

        // Elastic or inelastic is a view field like the masses, so switching it also forces a
        // reset.
        collisionView.elastic = elastic;
        collisionView.reset();
    }
}
