/*
 * Sets up the Thomson ring screen with an experiment fragment and a control fragment, and forwards
 * each control callback to the AluminiumRingView. Current and ring changes set a view field and
 * then call animateTo; the arrow switch only sets a flag and redraws.
 */
package com.branobex.physicsapp.ringversuch;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.AluminiumRingView;
import unnamed.BaseExperimentActivity;
import unnamed.RingControlFragment;
import unnamed.RingExperimentFragment;

/**
 * Initialise experiment fragment and control fragment
 * Methods to alter the coil current and the ring of the Thomson ring experiment
 */
public class MainRingversuch extends BaseExperimentActivity implements RingControlFragment.RingControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_thomson));
        setContentView(R.layout.activity_experiments);

        // Fragments are added only on a fresh start; the fragment manager restores them after
        // recreation.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_experiment, new RingExperimentFragment());
            transaction.replace(R.id.fragment_control, new RingControlFragment());
            transaction.commit();
        }
    }

    private AluminiumRingView ringView() {
        // Looked up by container id on every call; requireNonNull throws if the experiment
        // fragment is not attached.
        RingExperimentFragment experiment = (RingExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        return Objects.requireNonNull(experiment).animationView;
    }

    @Override
    public void setCurrent(int current) {
        AluminiumRingView view = ringView();
        view.current = current;
        // Called after the field is set, so the animation starts from the new current.
        view.animateTo();
    }

    /** The view's closed flag marks the slit ring, which stays at rest. */
    @Override
    public void setRingOpened(boolean opened) {
        AluminiumRingView view = ringView();
        view.closed = opened;
        // The ring change is animated in the same way as a current change.
        view.animateTo();
    }

    @Override
    public void setArrowsVisible(boolean visible) {
        AluminiumRingView view = ringView();
        view.showArrows = visible;
        // Showing or hiding arrows changes only the drawing, so a redraw is enough and no
        // animation is started.
        view.invalidate();
    }
}
