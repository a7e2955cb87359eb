/*
 * Sets up the generator screen with a GLViewFragment and a VelocityControlFragment and relays the
 * velocity control's events to the fragment's SceneView. A velocity change or play restarts the
 * scene through reset, while pause only sets the paused flag.
 */
package com.branobex.physicsapp.generator;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.GLViewFragment;
import unnamed.SceneView;
import unnamed.VelocityControlFragment;

public class MainGenerator extends BaseExperimentActivity implements VelocityControlFragment.VelocityControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_generator));
        setContentView(R.layout.activity_experiments);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new GLViewFragment());
            transaction.replace(R.id.fragment_control, new VelocityControlFragment());
            transaction.commit();
        }
    }


    @Override
    public void onVelocityChanged(int velocity) {
        // Throws NullPointerException when fragment_experiment holds no fragment, and
        // ClassCastException if it holds another type.
        GLViewFragment experimentFragment = (GLViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SceneView sceneView = Objects.requireNonNull(experimentFragment).glView;

        // The control value is taken as degrees and stored in radians, so 90 becomes about 1.571;
        // reset then restarts the scene with it.
        sceneView.angularVelocity = Math.toRadians(velocity);
        sceneView.reset();
    }

    @Override
    public void onPlay() {
        GLViewFragment experimentFragment = (GLViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SceneView sceneView = Objects.requireNonNull(experimentFragment).glView;

        // Play only calls reset, which clears the paused flag and restarts the loop.
        sceneView.reset();
    }

    @Override
    public void onPauseClicked() {
        GLViewFragment experimentFragment = (GLViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        SceneView sceneView = Objects.requireNonNull(experimentFragment).glView;

        // Only the flag is set: no reset or redraw is requested here, and per onPlay it is reset
        // that clears the flag again.
        sceneView.paused = true;
    }
}
