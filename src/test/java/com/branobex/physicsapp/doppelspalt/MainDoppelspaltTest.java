/*
 * Sets the frequency bar, the palette spinner and a wall touch on the double-slit screen, then
 * checks that each one reaches the DoubleSlitView's fields. Last it clicks the reset button, which
 * restores the wall.
 */
package com.branobex.physicsapp.doppelspalt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.branobex.physicsapp.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FrequencyControlFragment;
import unnamed.DoubleSlitExperimentFragment;
import unnamed.DoubleSlitView;

@RunWith(RobolectricTestRunner.class)
public class MainDoppelspaltTest {

    @Test
    public void frequencyPaletteAndResetReachTheSlits() {
        MainDoppelspalt activity = Robolectric.buildActivity(MainDoppelspalt.class).setup().get();
        FrequencyControlFragment control = Screen.control(activity);
        DoubleSlitView view = Screen.<DoubleSlitExperimentFragment>experiment(activity).doubleSlitView;

        control.seekBar.setProgress(20);
        // A bar progress of 20 shows up as a frequency of 30.
        assertEquals(30, view.frequency);

        control.spinner.setSelection(1);
        // The spinner's selection callback arrives through the main looper, so the looper is idled
        // before the theme is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, view.themeIndex);
        assertEquals(Color.WHITE, view.zeroColor);

        // A touch on the top of the wall removes a piece of it.
        int wall = view.originY * view.gridHeight + view.originX + 5;
        assertTrue(view.walls[wall]);
        // Cell 5 starts at 5·pixelWidth/cellsWide pixels; a y of 0 touches the top edge.
        float x = 5f * view.pixelWidth / view.cellsWide;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        assertFalse(view.walls[wall]);

        // Portrait: the reset button sits alone in the third row; it puts the wall back.
        ((ViewGroup) ((ViewGroup) control.getView()).getChildAt(2)).getChildAt(0).performClick();
        assertTrue(view.walls[wall]);
    }
}
