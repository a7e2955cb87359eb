/*
 * Sets the four transformer seek bars and checks that the circuit view derives the secondary
 * voltage and current from the turns ratio and writes them into its labels. The values are read
 * right after setProgress, with no idle, so the view updates synchronously on each change.
 */
package com.branobex.physicsapp.transformator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.branobex.physicsapp.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CircuitMeterView;
import unnamed.TransformerControlFragment;
import unnamed.TransformerExperimentFragment;

@RunWith(RobolectricTestRunner.class)
public class MainTransformatorTest {

    @Test
    public void secondaryFollowsTheTurnsRatio() {
        MainTransformator activity = Robolectric.setupActivity(MainTransformator.class);
        shadowOf(Looper.getMainLooper()).idle();
        TransformerControlFragment control = Screen.control(activity);
        CircuitMeterView view = Screen.<TransformerExperimentFragment>experiment(activity).circuitMeterView;

        // n_P 200, n_S 50, U_P 230 V, I_P 1.5 A: U_S = 230·50/200 = 57.5 V, I_S = 200·1.5/50 = 6 A.
        control.seekBars[0].setProgress(199);
        control.seekBars[1].setProgress(49);
        control.seekBars[2].setProgress(230);
        control.seekBars[3].setProgress(15);
        assertEquals(57.5f, view.secondaryVoltage, 1e-4f);
        assertEquals(6f, view.secondaryCurrent, 1e-4f);
        // Each label's first child holds the text, which shows no trailing zeros: 57.5V, not
        // 57.50V.
        assertEquals("US = 57.5V", ((TextView) view.secondaryVoltageLabel.getChildAt(0)).getText().toString());
        assertEquals("IP = 1.5A", ((TextView) view.primaryCurrentLabel.getChildAt(0)).getText().toString());
    }
}
