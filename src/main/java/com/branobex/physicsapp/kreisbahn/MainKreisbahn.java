/*
 * Controls the circular motion screen. After the fragments are placed on first creation, the
 * callbacks write directly into the experiment fragment's CircularMotionView without invalidate or
 * reset calls. A new period is applied in two steps: setPeriod only stores it, and applyPeriod
 * copies it into the view's animator as its duration.
 */
package com.branobex.physicsapp.kreisbahn;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.CircularControlFragment;
import unnamed.CircularExperimentFragment;
import unnamed.CircularMotionView;

public class MainKreisbahn extends BaseExperimentActivity implements CircularControlFragment.CircularControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_circularpath));
        setContentView(R.layout.activity_experiments);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new CircularExperimentFragment());
            transaction.replace(R.id.fragment_control, new CircularControlFragment());
            transaction.commit();
        }
    }

    @Override
    public void setPeriod(int period) {
        CircularExperimentFragment experimentFragment = (CircularExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CircularMotionView view = Objects.requireNonNull(experimentFragment).circularMotionView;

        // Tenths of a second as a float: a value of 25 stores 2.5, which applyPeriod later turns
        // into 2500 ms.
        view.period = period / 10f;
    }

    @Override
    public void applyPeriod() {
        CircularExperimentFragment experimentFragment = (CircularExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CircularMotionView view = Objects.requireNonNull(experimentFragment).circularMotionView;

        // Skipped while the view has no animator, so calling this too early has no effect on the
        // animation.
        if (view.animator != null) {
            view.animator.setDuration((long) (view.period * 1000));
        }
    }

    @Override
    public void setArrowsVisible(boolean visible) {
        CircularExperimentFragment experimentFragment = (CircularExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CircularMotionView view = Objects.requireNonNull(experimentFragment).circularMotionView;

        // Only the flag changes; it shows up whenever the view next draws.
        view.showArrows = visible;
    }

    @Override
    public void setSpeed(int speed) {
        CircularExperimentFragment experimentFragment = (CircularExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        CircularMotionView view = Objects.requireNonNull(experimentFragment).circularMotionView;

        // The speed value goes into radius unchanged.
        view.radius = speed;
    }
}
