/*
 * Checks the circular motion screen. The period and radius bars set the view's animator, its
 * frequency and its tangential velocity. A new size or the end of the activity stops the running
 * turn. A period that was restored after recreation reaches the animator.
 */
package com.branobex.physicsapp.kreisbahn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.CircularControlFragment;
import unnamed.CircularExperimentFragment;
import unnamed.CircularMotionView;

import com.branobex.physicsapp.Screen;

@RunWith(RobolectricTestRunner.class)
public class MainKreisbahnTest {

    @Test
    public void periodAndRadiusSetTheTurnAndTheTangentialVelocity() {
        MainKreisbahn activity = Robolectric.setupActivity(MainKreisbahn.class);
        CircularControlFragment controls = Screen.control(activity);
        CircularMotionView view = Screen.<CircularExperimentFragment>experiment(activity).circularMotionView;
        // The user drags the period to 2.5 s and lets go, sets the radius to 150 and shows arrows.
        controls.periodSeekBar.setProgress(24);
        // The period is applied when the bar is released. Progress 24 gives 2.5 s, so the duration
        // is 2500 ms.
        shadowOf(controls.periodSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(controls.periodSeekBar);
        controls.radiusSeekBar.setProgress(100);
        controls.arrowsCheckBox.performClick();

        assertEquals(2500, view.animator.getDuration());
        assertTrue(view.showArrows);
        Screen.draw(view);
        // f = 1/T = 1/2.5 = 0.4 Hz.
        assertEquals(0.4, view.frequency, 1e-9);
        // v = 2πr/T = 150·2π/2.5 ≈ 376.99 m/s.
        assertEquals(150 * 2 * Math.PI / 2.5, view.tangentialVelocity, 1e-6);
        assertTrue(view.infoText.toString().contains("Tangential velocity:  376.99 m/s"));
    }

    /** The endless turn of an old size, or of a closed screen, stops. */
    @Test
    public void aNewSizeOrLeavingTheScreenStopsTheOldTurn() {
        ActivityController<MainKreisbahn> controller = Robolectric.buildActivity(MainKreisbahn.class).setup();
        CircularMotionView view = Screen.<CircularExperimentFragment>experiment(controller.get()).circularMotionView;
        ValueAnimator first = view.animator;
        // A layout that is 10 px wider replaces the animator: the old one stops and a new one
        // runs.
        view.layout(0, 0, view.getWidth() + 10, view.getHeight());
        assertFalse(first.isRunning());
        assertTrue(view.animator.isRunning());

        // Taking the activity through destroy stops the animator that is current at that point.
        controller.pause().stop().destroy();
        assertFalse(view.animator.isRunning());
    }

    /** A restored period reaches the animator at the first layout, even the shortest one. */
    @Test
    public void restoredPeriodSetsTheTurnAfterRecreation() {
        ActivityController<MainKreisbahn> controller = Robolectric.buildActivity(MainKreisbahn.class).setup();
        // Progress 0 is the shortest period, 0.1 s.
        Screen.<CircularControlFragment>control(controller.get()).periodSeekBar.setProgress(0);
        controller.recreate();
        // Idling for zero time runs the posted tasks, including the first layout, without moving
        // the clock.
        Screen.idle(0);

        CircularMotionView view = Screen.<CircularExperimentFragment>experiment(controller.get()).circularMotionView;
        assertEquals(0.1f, view.period, 0);
        // The restored 0.1 s period becomes a duration of 100 ms.
        assertEquals(100, view.animator.getDuration());
    }
}
