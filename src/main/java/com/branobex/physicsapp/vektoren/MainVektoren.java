/*
 * Hosts the vector experiment and its controls. Each of the four slider callbacks writes one size
 * or angle onto the VectorView and asks it to redraw; nothing is recomputed here, so the view has
 * to work out everything it draws from these fields during drawing.
 */
package com.branobex.physicsapp.vektoren;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.VectorExperimentFragment;
import unnamed.VectorControlFragment;
import unnamed.VectorView;

/**
 * Hosts the vector experiment fragment and VectorControlFragment, and forwards each slider to the
 * VectorView.
 */
public class MainVektoren extends BaseExperimentActivity implements VectorControlFragment.VectorListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_vectors));
        setContentView(R.layout.activity_experiments);

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new VectorExperimentFragment());
            transaction.replace(R.id.fragment_control, new VectorControlFragment());
            transaction.commit();
        }
    }

    private VectorView vectorView() {
        // Found by container id on every call, so restored fragments work too; requireNonNull
        // throws if the experiment fragment is not attached.
        VectorExperimentFragment fragment = (VectorExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        return Objects.requireNonNull(fragment).vectorView;
    }

    @Override
    public void setVectorSizeOne(int sizeOne) {
        VectorView view = vectorView();
        view.sizeOne = sizeOne;
        // invalidate only schedules a redraw, so several slider changes in a row lead to at most
        // one drawing per frame.
        view.invalidate();
    }

    @Override
    public void setVectorSizeTwo(int sizeTwo) {
        VectorView view = vectorView();
        view.sizeTwo = sizeTwo;
        view.invalidate();
    }

    @Override
    public void setVectorAngleOne(int angleOne) {
        VectorView view = vectorView();
        view.angleOne = angleOne;
        view.invalidate();
    }

    @Override
    public void setVectorAngleTwo(int angleTwo) {
        VectorView view = vectorView();
        view.angleTwo = angleTwo;
        view.invalidate();
    }
}
