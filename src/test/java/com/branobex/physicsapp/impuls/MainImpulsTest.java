package com.branobex.physicsapp.impuls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CollisionView;
import unnamed.ImpulseExperimentFragment;
import unnamed.ImpulseControlFragment;

import com.branobex.physicsapp.Screen;

@RunWith(RobolectricTestRunner.class)
// The views time their steps with System.currentTimeMillis, which follows the test clock only in
// instrumented classes.
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp"})
public class MainImpulsTest {

    /** 60 kg at 20 m/s meets 30 kg at 10 m/s from the right, elastic then inelastic. */
    @Test
    public void crashGivesTheVelocitiesAfterElasticAndInelasticCollisions() {
        MainImpuls activity = Robolectric.setupActivity(MainImpuls.class);
        ImpulseControlFragment controls = Screen.control(activity);
        CollisionView view = Screen.<ImpulseExperimentFragment>experiment(activity).collisionView;
        controls.massLeftBar.setProgress(40);
        controls.massRightBar.setProgress(10);
        controls.velocityLeftBar.setProgress(20);
        controls.velocityRightBar.setProgress(10);

        controls.startButton.performClick();
        assertTrue(view.getKeepScreenOn());
        Screen.idle(3000);
        assertTrue(view.collided);
        // v1' = ((m1 - m2) v1 + 2 m2 v2) / (m1 + m2), v2' likewise; momentum is kept.
        assertEquals(0, view.newLeftVelocity, 0.01);
        assertEquals(30, view.newRightVelocity, 0.01);
        assertEquals(60 * 20 - 30 * 10, view.leftMomentum + view.rightMomentum, 0.1);

        controls.elasticSwitch.performClick();
        assertFalse(view.elastic);
        controls.startButton.performClick();
        Screen.idle(3000);
        // Common velocity, and the lost kinetic energy 1/2 * m1 m2 / (m1 + m2) * (v1 - v2)^2.
        assertEquals(10, view.newLeftVelocity, 0.01);
        assertEquals(view.newLeftVelocity, view.newRightVelocity, 0);
        assertTrue(view.leftCar.crashed && view.rightCar.crashed);
        assertEquals(0.5 * 20 * 30 * 30, view.internalEnergy, 0.01);
    }
}
