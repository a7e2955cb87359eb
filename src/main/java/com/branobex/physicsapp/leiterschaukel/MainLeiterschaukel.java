/*
 * Opens the ladder experiment screen, titled with the Lorentz force string, by placing a
 * LadderExperimentFragment and a LadderControlFragment on first creation, and forwards the
 * control's current switch to the experiment's view.
 */
package com.branobex.physicsapp.leiterschaukel;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.branobex.pro.physicsapp.R;

import java.util.Objects;

import unnamed.BaseExperimentActivity;
import unnamed.LadderControlFragment;
import unnamed.LadderExperimentFragment;

public class MainLeiterschaukel extends BaseExperimentActivity implements LadderControlFragment.LadderControlListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getResources().getString(R.string.name_lorentzforce));
        setContentView(R.layout.activity_experiments);

        // Fragments are added only on a fresh start; after recreation the FragmentManager has
        // restored them.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_experiment, new LadderExperimentFragment());
            transaction.replace(R.id.fragment_control, new LadderControlFragment());
            transaction.commit();
        }
    }

    @Override
    public void setCurrentEnabled(boolean enabled) {
        LadderExperimentFragment experimentFragment = (LadderExperimentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_experiment);
        // Unlike the other experiment screens, this one sets no field directly and leaves any
        // redraw to the ladderView's own setCurrentEnabled.
        Objects.requireNonNull(experimentFragment).ladderView.setCurrentEnabled(enabled);
    }
}
