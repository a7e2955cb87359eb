/*
 * Drives the acceleration screen under Robolectric. open builds the activity and takes its control
 * fragment and SpeedExperimentView. Each test then sets the acceleration bar, clicks start and
 * advances the main looper. Afterwards it checks the view's fields and the text a drawn frame
 * shows.
 */
package com.branobex.physicsapp.beschleunigung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.branobex.physicsapp.Screen;
import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AccelerationControlFragment;
import unnamed.AccelerationExperimentFragment;
import unnamed.SpeedExperimentView;

// The views time their runs with System.currentTimeMillis(); instrumenting the app puts it on
// Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed")
public class MainBeschleunigungTest {

    /**
     * The fields are set by open, which each test calls first.
     */
    private MainBeschleunigung activity;
    private AccelerationControlFragment control;
    private SpeedExperimentView view;

    private void open() {
        activity = Robolectric.buildActivity(MainBeschleunigung.class).setup().get();
        control = Screen.control(activity);
        view = Screen.<AccelerationExperimentFragment>experiment(activity).speedExperimentView;
    }

    private void pressStart() {
        ViewGroup layout = (ViewGroup) control.getView();
        // The start button is found by position, as the third child of the control fragment's root
        // layout.
        layout.getChildAt(2).performClick();
    }

    private String shownText() {
        // A frame is drawn before infoText is read, so the text comes from the current state.
        Screen.draw(view);
        return view.infoText.toString();
    }

    @Test
    public void carCoversHalfATimesTSquaredAndStopsAt2000m() {
        open();
        control.accelerationSeekBar.setProgress(20);
        pressStart();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // s = a·t²/2: about 10·5² = 250 m after 5 s
        double t = view.elapsedTime / 1000.0;
        assertEquals(5, t, 0.1);
        // Progress 20 gives a = 20 m/s², so s = a·t²/2 = 10·t². The measured t is used instead of
        // 5 s so that the tolerance can stay tight.
        assertEquals(10 * t * t, view.distance, 1e-3);
        assertTrue(view.trackCar.x > view.trackCar.getCarStartPosition());
        assertTrue(shownText().contains(activity.getString(R.string.exp_way) + ": " + view.formatNumber(view.distance, 2) + " m"));

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // 2000 m are reached after sqrt(2·2000/20) = 14.142 s, and the run stops there.
        assertFalse(view.running);
        // The run clamps at exactly 2000 m. With t = sqrt(2·2000/20) = sqrt(200) = 14.142 s,
        // elapsedTime is 14142 ms.
        assertEquals(2000, view.distance, 0);
        assertEquals(14142, view.elapsedTime);
    }

    @Test
    public void accelerationZeroDrivesAtAConstantRandomSpeed() {
        open();
        pressStart();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The acceleration bar is left at its default, so the speed stays constant and is drawn
        // from 15 to 120 m/s. The distance is then v·t.
        assertTrue(view.velocity >= 15 && view.velocity <= 120);
        assertEquals(view.elapsedTime / 1000f * view.velocity, view.distance, 1e-3);
        assertTrue(shownText().contains(activity.getString(R.string.exp_velocity) + ": " + Math.round(view.velocity) + " m/s"));
    }

    @Test
    public void changingTheAccelerationEndsTheRun() {
        open();
        control.accelerationSeekBar.setProgress(10);
        pressStart();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Moving the bar one second into the run stops the run and puts the car back at its start
        // position with zero distance.
        control.accelerationSeekBar.setProgress(3);

        assertFalse(view.running);
        assertEquals(0, view.distance, 0);
        assertEquals(view.trackCar.getCarStartPosition(), view.trackCar.x, 0);
    }
}
