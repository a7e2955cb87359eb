package com.branobex.physicsapp.wurf;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.ThrowControlFragment;
import unnamed.ThrowExperimentFragment;
import unnamed.TrajectoryView;

/**
 * Initialise experiment fragment and control fragment
 * Methods to alter parameters of throw experiment, and the values of the throw that
 * TrajectoryView draws but does not compute
 */

public class MainWurf extends BaseExperimentActivity implements ThrowControlFragment.ThrowControlListener {

    /** Launch height in m of the horizontal throw (angle 0), the formula sheet's example. */
    public static final double LAUNCH_HEIGHT = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_throw));
        setContentView(R.layout.activity_experiments);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new ThrowExperimentFragment());
            transaction.replace(R.id.fragment_control, new ThrowControlFragment());
            transaction.commit();
        }
        // The scales depend on the view's size, so they are computed again after each layout.
        findViewById(R.id.fragment_experiment).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                computeThrow(trajectoryView());
            }
        });
    }

    private TrajectoryView trajectoryView() {
        ThrowExperimentFragment experiment = (ThrowExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        return Objects.requireNonNull(experiment).trajectoryView;
    }

    @Override
    public void setInitialVelocity(int velocity) {
        TrajectoryView view = trajectoryView();
        view.initialVelocity = velocity;
        view.reset();
        computeThrow(view);
    }

    @Override
    public void setAngle(int angle) {
        TrajectoryView view = trajectoryView();
        view.angleDeg = angle;
        view.reset();
        computeThrow(view);
    }

    @Override
    public void setGravity(float gravity) {
        TrajectoryView view = trajectoryView();
        view.gravity = gravity;
        view.reset();
        computeThrow(view);
    }

    @Override
    public void startThrow() {
        TrajectoryView view = trajectoryView();
        // Nothing happens until the view has created its animator in its first layout.
        if (view.animator != null) {
            view.reset();
            computeThrow(view);
            // The animated value is the horizontal distance in m, and the ball flies for the
            // throw's real duration: 1.02 s for 10 m/s at 30°.
            view.animator.setFloatValues(0, (float) view.range);
            view.animator.setDuration(Math.round(view.duration * 1000));
            view.startTime = System.currentTimeMillis();
            view.animator.start();
        }
    }

    /**
     * Duration, range and maximum height of the throw, and the scales in px per m that fit its
     * path into the view. For example, 10 m/s at 30° with g = 9.81 give 1.02 s, 8.83 m and 1.27 m.
     * At angle 0 the ball is thrown horizontally from LAUNCH_HEIGHT: 5 m give 1.01 s.
     */
    public void computeThrow(TrajectoryView view) {
        double velocity = view.initialVelocity;
        if (view.angleDeg != 0) {
            double angle = Math.toRadians(view.angleDeg);
            view.duration = 2 * velocity * Math.sin(angle) / view.gravity;
            view.range = velocity * velocity * Math.sin(2 * angle) / view.gravity;
            view.maxHeight = Math.pow(velocity * Math.sin(angle), 2) / (2 * view.gravity);
        } else {
            view.maxHeight = LAUNCH_HEIGHT;
            view.duration = Math.sqrt(2 * LAUNCH_HEIGHT / view.gravity);
            view.range = velocity * view.duration;
        }
        // The axes start at height/20 from the left and bottom edges. The path takes 9/10 of the
        // width beyond the y axis and 3/4 of the height above the x axis. Before the first
        // layout the size is 0, and so are the scales, which hides the grid labels.
        float axis = view.height / 20f;
        view.xScale = 0.9 * (view.width - axis) / view.range;
        view.yScale = 0.75 * (view.height - axis) / view.maxHeight;
        view.invalidate();
    }
}
