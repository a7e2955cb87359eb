/*
 * Drives the generator screen with the renderer sized by hand. The test checks the ω and induction
 * voltage text against the test clock. It then uses the control button to pause, reset and play
 * again, and finally resumes by releasing the bar.
 */
package com.branobex.physicsapp.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

import unnamed.GLViewFragment;
import unnamed.RecordingGl;
import unnamed.SceneView;
import unnamed.VelocityControlFragment;

/** The generator screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
// Instrumented, SceneView's System.currentTimeMillis reads Robolectric's clock, not the wall clock.
@Config(instrumentedPackages = "unnamed")
public class MainGeneratorTest {

    @Test
    public void sliderClockPauseAndReset() {
        // instance is static, so it is cleared before the activity builds its view.
        SceneView.instance = null;
        MainGenerator activity = Robolectric.buildActivity(MainGenerator.class).setup().get();
        SceneView view = ((GLViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).glView;
        VelocityControlFragment control = (VelocityControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        // The renderer's size change is invoked directly with a RecordingGl and a 480×800 surface.
        view.new SceneRenderer().onSurfaceChanged(new RecordingGl().gl, 480, 800);

        // Before the slider moves, ω is the 25 °/s it shows.
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        // 25 °/s = 25/180·π ≈ 0.139π rad/s, shown as 0.14π.
        assertTrue(view.infoView.getText().toString().startsWith("ω: 0.14π rad/s"));

        control.velocitySeekBar.setProgress(65);
        ShadowLooper.idleMainLooper(700, MILLISECONDS);
        String text = view.infoView.getText().toString();
        double omega = Math.PI / 2;
        // U = B·A·ω·sin(ωt) with 0.2 T·25 cm² = 0.5 mWb, so the value is 0.5·ω·sin(ωt) mV. At t =
        // 0.66 this is 0.785·sin(1.037) ≈ 0.68 mV.
        double volts = 0.5 * omega * Math.sin(omega * view.elapsedTime);
        // Frames come every 40 ms from the reset; the last one within the 700 ms is at 660 ms.
        assertEquals(0.66, view.elapsedTime, 1e-4);
        assertTrue(text, text.startsWith("ω: 0.5π rad/s\nB: 0.2 T\nA: 25.0 cm²\n\n"));
        assertTrue(text, text.endsWith(activity.getString(R.string.exp_induction_voltage) + ": " + (float) (Math.round(volts * 100) / 100.0) + " mV"));
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // The text keeps changing while the clock runs.
        assertNotEquals(text, view.infoView.getText().toString());

        // The button sits in the first cell of the second row of the control's TableLayout.
        Button button = (Button) ((TableRow) ((TableLayout) control.getView()).getChildAt(1)).getChildAt(0);
        // The first click pauses the run, and the button then offers a reset.
        button.performClick();
        assertEquals(activity.getString(R.string.exp_reset), button.getText().toString());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        float paused = view.elapsedTime;
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(paused, view.elapsedTime, 0);

        // The second click resets the time to zero and sets the label back to pause.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, view.elapsedTime, 0.05);
        assertEquals(activity.getString(R.string.exp_pause), button.getText().toString());

        // Releasing the bar while paused plays again, as the pause label then says.
        button.performClick();
        // The bar's stop-tracking callback is invoked directly, as a finger lift would invoke it.
        shadowOf(control.velocitySeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(control.velocitySeekBar);
        assertEquals(activity.getString(R.string.exp_pause), button.getText().toString());
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        // After the resume, the clock counts from zero again: 0.4 s after 400 ms.
        assertEquals(0.4, view.elapsedTime, 0.05);
    }
}
