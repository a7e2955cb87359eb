package com.branobex.physicsapp.wurf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.ViewGroup;

import com.branobex.physicsapp.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.ThrowControlFragment;
import unnamed.ThrowExperimentFragment;
import unnamed.TrajectoryView;

// The views time their runs with System.currentTimeMillis(); instrumenting the app puts it on
// Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp"})
public class MainWurfTest {

    private ThrowControlFragment control;
    private TrajectoryView view;

    @Before
    public void open() {
        MainWurf activity = Robolectric.buildActivity(MainWurf.class).setup().get();
        control = Screen.control(activity);
        view = Screen.<ThrowExperimentFragment>experiment(activity).trajectoryView;
    }

    @Test
    public void ballFliesTheParabolaOfTheChosenThrow() {
        control.velocitySeekBar.setProgress(19);
        control.angleSeekBar.setProgress(45);
        control.gravitySeekBar.setProgress(881);

        // v0 = 20 m/s, α = 45°, g = 9.81 m/s²: range v0²·sin 2α / g, height (v0·sin α)² / 2g,
        // duration 2·v0·sin α / g
        assertEquals(400 / 9.81, view.range, 1e-4);
        assertEquals(200 / 19.62, view.maxHeight, 1e-4);
        assertEquals(40 * Math.sin(Math.PI / 4) / 9.81, view.duration, 1e-4);
        // The whole path fits between the axes and the view's edges.
        assertTrue(view.range * view.xScale + view.height / 20f <= view.width);
        assertTrue(view.maxHeight * view.yScale + view.height / 20f <= view.height);

        ((ViewGroup) control.getView()).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        // The ball flew the parabola y = x·tan α − g·x²/(2·v0²·cos²α) and landed within the range.
        assertFalse(view.trail.isEmpty());
        for (PointF dot : view.trail) {
            double x = (dot.x - view.height / 20f) / view.xScale;
            assertTrue(x >= 0 && x <= view.range + 0.1);
            double y = x - 9.81 * x * x / 400;
            assertEquals(view.height - view.height / 20f - y * view.yScale, dot.y, 3);
        }
        // Landed: the vertical velocity is the launch one reversed, and the ball is gone.
        assertFalse(view.animator.isRunning());
        assertEquals(-20 * Math.sin(Math.PI / 4), view.verticalVelocity, 0.01);
        assertEquals(-500, view.ballX, 0);
    }

    @Test
    public void angleZeroThrowsHorizontallyFromTheLaunchHeight() {
        control.velocitySeekBar.setProgress(9);
        control.angleSeekBar.setProgress(0);

        // t = sqrt(2·5 m / g), x = v0·t
        assertEquals(MainWurf.LAUNCH_HEIGHT, view.maxHeight, 0);
        assertEquals(Math.sqrt(10 / 9.81), view.duration, 1e-6);
        assertEquals(10 * Math.sqrt(10 / 9.81), view.range, 1e-6);
    }

    /** The slowest throw under the weakest gravity survives a rotation: 1 m/s, 30°, 1 m/s². */
    @Test
    public void restoredMinimumsKeepTheThrowFinite() {
        ActivityController<MainWurf> controller = Robolectric.buildActivity(MainWurf.class).setup();
        ThrowControlFragment controls = Screen.control(controller.get());
        controls.velocitySeekBar.setProgress(0);
        controls.gravitySeekBar.setProgress(0);
        controller.recreate();

        TrajectoryView restored = Screen.<ThrowExperimentFragment>experiment(controller.get()).trajectoryView;
        assertEquals(1, restored.initialVelocity);
        assertEquals(Math.sin(Math.PI / 3), restored.range, 1e-6);
    }
}
