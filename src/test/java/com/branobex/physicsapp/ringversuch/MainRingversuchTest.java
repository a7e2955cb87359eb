/*
 * Drives the aluminium ring experiment through its controls. The intact ring rises in proportion
 * to the size of the current, whatever its sign. A slit ring stays at rest for any current, and
 * the arrows box switches the arrows on. Positions are read from the view after time passes
 * through Screen.idle.
 */
package com.branobex.physicsapp.ringversuch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branobex.physicsapp.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AluminiumRingView;
import unnamed.RingControlFragment;
import unnamed.RingExperimentFragment;

@RunWith(RobolectricTestRunner.class)
public class MainRingversuchTest {

    @Test
    public void intactRingRisesWithTheCurrentAndSlitRingStays() {
        MainRingversuch activity = Robolectric.setupActivity(MainRingversuch.class);
        shadowOf(Looper.getMainLooper()).idle();
        RingControlFragment control = Screen.control(activity);
        AluminiumRingView ring = Screen.<RingExperimentFragment>experiment(activity).animationView;
        // The rest position is read before any current is set, and later positions are measured
        // against it.
        float rest = ring.animY;

        // -20 A: the sign only turns the field, the intact ring rises 20/25 of its 15 cm travel.
        control.currentSeekBar.setProgress(5);
        Screen.idle(2000);
        assertEquals(-20f, ring.current, 0);
        // Worked: 20 / 25 of 15 cm is 0.8 · 15 = 12 cm.
        assertEquals(12.0, ring.heightCm, 1e-4);
        // The ring centre must sit 80 % of the way from rest to targetY, within half a pixel.
        assertEquals(rest + 0.8f * (ring.targetY - rest), ring.ringCenterY, 0.5f);

        // The slit ring falls back to rest and stays there for any current.
        control.slitCheckBox.setChecked(true);
        // Progress 50 is a second setting, so the slit ring is shown to stay down at more than one
        // current.
        control.currentSeekBar.setProgress(50);
        Screen.idle(2000);
        assertEquals(true, ring.closed);
        assertEquals(0.0, ring.heightCm, 0);
        assertEquals(rest, ring.ringCenterY, 0.5f);

        control.arrowsCheckBox.setChecked(true);
        assertEquals(true, ring.showArrows);
    }
}
