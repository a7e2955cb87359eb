/*
 * Builds MainWellenwanne and uses its frequency control to drive the wave tank view. The test
 * checks the slider's speed, the colours from the palette spinner, a wave that grows over several
 * draws, and the reset button that flattens it again.
 */
package com.branobex.physicsapp.wellenwanne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

import com.branobex.physicsapp.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FrequencyControlFragment;
import unnamed.WaveTankExperimentFragment;
import unnamed.WaveTankView;

@RunWith(RobolectricTestRunner.class)
public class MainWellenwanneTest {

    /**
     * Sum of squared samples; for a flat wave it is 0.
     */
    private static float energy(float[] wave) {
        float sum = 0;
        for (float a : wave) sum += a * a;
        return sum;
    }

    @Test
    public void frequencyPaletteAndResetReachTheTank() {
        MainWellenwanne activity = Robolectric.buildActivity(MainWellenwanne.class).setup().get();
        FrequencyControlFragment control = Screen.control(activity);
        WaveTankView view = Screen.<WaveTankExperimentFragment>experiment(activity).waveTankView;

        assertEquals(15, view.speed);
        control.seekBar.setProgress(12);
        assertEquals(22, view.speed);

        control.spinner.setSelection(3);
        // The spinner reports the new selection through a posted callback, so the looper must run
        // before the colours change.
        ShadowLooper.idleMainLooper();
        assertEquals(Color.parseColor("#00ff00"), view.colorHigh);
        assertEquals(Color.parseColor("#000000"), view.colorMid);

        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty frames give the wave time to build up, so it is no longer flat when checked.
        for (int i = 0; i < 20; i++) view.draw(canvas);
        assertNotEquals(0, energy(view.wave), 0);

        // Portrait: the reset button sits alone in the third row.
        ((ViewGroup) ((ViewGroup) control.getView()).getChildAt(2)).getChildAt(0).performClick();
        assertEquals(0, energy(view.wave), 0);
    }
}
