package com.branobex.physicsapp.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import unnamed.GLViewFragment;
import unnamed.RecordingGl;
import unnamed.SceneView;
import unnamed.VelocityControlFragment;

/** The generator screen as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class MainGeneratorTest {

    @Test
    public void sliderClockPauseAndReset() {
        SceneView.instance = null;
        MainGenerator activity = Robolectric.buildActivity(MainGenerator.class).setup().get();
        SceneView view = ((GLViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).glView;
        VelocityControlFragment control = (VelocityControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        view.new SceneRenderer().onSurfaceChanged(new RecordingGl().gl, 480, 800);

        // Before the slider moves, ω is the 25 °/s it shows.
        ShadowLooper.idleMainLooper(Duration.ofMillis(400));
        assertTrue(view.infoView.getText().toString().startsWith("ω: 0.14π rad/s"));

        control.velocitySeekBar.setProgress(65);
        ShadowLooper.idleMainLooper(Duration.ofMillis(700));
        String text = view.infoView.getText().toString();
        double omega = Math.PI / 2;
        double volts = 0.5 * omega * Math.sin(omega * view.elapsedTime);
        assertEquals(0.7, view.elapsedTime, 0.05);
        assertTrue(text, text.startsWith("ω: 0.5π rad/s\nB: 0.2 T\nA: 25.0 cm²\n\n"));
        assertTrue(text, text.endsWith(activity.getString(R.string.exp_induction_voltage) + ": " + (float) (Math.round(volts * 100) / 100.0) + " mV"));
        ShadowLooper.idleMainLooper(Duration.ofMillis(500));
        assertNotEquals(text, view.infoView.getText().toString());

        Button button = (Button) ((TableRow) ((TableLayout) control.getView()).getChildAt(1)).getChildAt(0);
        button.performClick();
        assertEquals(activity.getString(R.string.exp_reset), button.getText().toString());
        ShadowLooper.idleMainLooper(Duration.ofMillis(100));
        float paused = view.elapsedTime;
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1));
        assertEquals(paused, view.elapsedTime, 0);

        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, view.elapsedTime, 0);
        assertTrue(view.infoView.getText().toString().endsWith(": 0.0 mV"));
        assertEquals(activity.getString(R.string.exp_pause), button.getText().toString());
    }
}
