/*
 * Drives the ladder-swing screen through its current switch and checks the view's force,
 * deflection angle and drawn readout against F = I·l·B. It then checks that switching off brings
 * both back to zero. Screen fetches the control and experiment fragments and lets a given time
 * pass between steps.
 */
package com.branobex.physicsapp.leiterschaukel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LadderControlFragment;
import unnamed.LadderExperimentFragment;
import unnamed.LadderView;

import com.branobex.physicsapp.Screen;

@RunWith(RobolectricTestRunner.class)
public class MainLeiterschaukelTest {

    @Test
    public void currentDeflectsTheSwingAndItSwingsBackWhenOff() {
        MainLeiterschaukel activity = Robolectric.setupActivity(MainLeiterschaukel.class);
        LadderControlFragment controls = Screen.control(activity);
        LadderView view = Screen.<LadderExperimentFragment>experiment(activity).ladderView;
        // With the current off, the swing starts hanging straight down.
        assertEquals(0, view.angle, 0);

        controls.currentSwitch.performClick();
        Screen.idle(1500);
        // F = I * l * B = 3 A * 0.08 m * 0.25 T = 0.06 N; tan(angle) = F / (m * g), m = 20 g.
        assertEquals(0.06, view.force(), 1e-12);
        // Worked: 0.06 / (0.02 · 9.81) = 0.06 / 0.1962 ≈ 0.306, and atan of that is about 0.297
        // rad, or roughly 17.0 degrees.
        assertEquals(Math.toDegrees(Math.atan(0.06 / (0.02 * 9.81))), view.angle, 1e-3);
        // The readout text is checked only after the view has drawn once onto a canvas.
        Screen.draw(view);
        assertTrue(view.infoText.toString(), view.infoText.toString().endsWith("Force: 0.06 N"));

        // A second click turns the current off. After the same wait, the swing is back at rest
        // with zero force.
        controls.currentSwitch.performClick();
        Screen.idle(1500);
        assertEquals(0, view.angle, 1e-3);
        assertEquals(0, view.force(), 0);
    }
}
