/*
 * Drives the Millikan oil-drop screen: it sprays a drop, times it with the stopwatch, lifts it
 * with a negative plate voltage and switches the run off. It also checks how the stopwatch fields
 * are turned into drawn text. The second test captures drawing with a Canvas whose drawText
 * records the strings instead of painting them.
 */
package com.branobex.physicsapp.millikan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.MillikanControlFragment;
import unnamed.MillikanExperimentFragment;
import unnamed.MillikanView;

import com.branobex.physicsapp.Screen;

@RunWith(RobolectricTestRunner.class)
// The views time their steps with System.currentTimeMillis, which follows the test clock only in
// instrumented classes.
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp"})
public class MainMillikanTest {

    @Test
    public void sprayedDropFallsRisesUnderVoltageAndIsTimed() {
        MainMillikan activity = Robolectric.setupActivity(MainMillikan.class);
        MillikanControlFragment controls = Screen.control(activity);
        MillikanView view = Screen.<MillikanExperimentFragment>experiment(activity).view;

        controls.oilButton.performClick();
        assertTrue(view.running);
        // A random drop of 0.2..0.55 µm with 1..7 elementary charges, between the plates.
        assertTrue(view.radius >= 2e-7 && view.radius < 5.5e-7);
        // The charge must be a whole multiple of the elementary charge. The ratio is rounded and
        // must match within 1e-9, so 3.0000000001 passes but 3.1 fails.
        double charges = view.charge / view.elementaryCharge;
        long count = Math.round(charges);
        assertEquals(count, charges, 1e-9);
        assertTrue(count >= 1 && count <= 7);
        assertTrue(view.dropX > view.left && view.dropX < view.right);

        // Start, wait 1.5 s, stop. The tenths field holds the millisecond part here, 500 with 40
        // ms of slack for frame timing.
        controls.watchButton.performClick();
        Screen.idle(1500);
        controls.watchButton.performClick();
        // Once stopped, the same button offers a reset instead of a start.
        assertEquals("Reset watch", controls.watchButton.getText().toString());
        assertEquals(1, view.seconds);
        assertEquals(500, view.tenths, 40);
        // At 0 V the drop falls.
        assertTrue(view.speed > 0 && view.position > 0);

        // -25 V lifts the charged drop: its electric force far exceeds its weight.
        controls.seekBar.setProgress(0);
        // Progress 0, the bottom of the seek bar, reads back as -25 V.
        assertEquals(-25f, view.voltage, 0);
        Screen.idle(3000);
        assertTrue(view.speed < 0);

        // Ticking the show-values box sets byObservation. A second tap on the oil button ends the
        // run.
        controls.showValuesCheck.performClick();
        assertTrue(view.byObservation);
        controls.oilButton.performClick();
        assertFalse(view.running);
    }

    /** The stopwatch shows hundredths: 3 s and 7 ms reads 03.00s, 3 s and 457 ms reads 03.45s. */
    @Test
    public void stopwatchShowsHundredths() {
        // The fields are set directly. No run is needed, because only the drawn text is checked.
        MillikanView view = Screen.<MillikanExperimentFragment>experiment(Robolectric.setupActivity(MainMillikan.class)).view;
        view.seconds = 3;
        view.tenths = 7;
        assertEquals("03.00s", drawnTime(view));
        view.tenths = 457;
        assertEquals("03.45s", drawnTime(view));
    }

    // Draws the view once into a bitmap of its own size and returns the first string drawn, which
    // these tests take as the stopwatch readout. If nothing is drawn as text, get(0) throws
    // IndexOutOfBoundsException.
    private static String drawnTime(MillikanView view) {
        final List<String> texts = new ArrayList<>();
        // Only the four-argument String overload of drawText is overridden, so text drawn through
        // other overloads is not recorded.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts.get(0);
    }
}
