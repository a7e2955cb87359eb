/*
 * Checks the ring radii that the electron diffraction view derives from the tube voltage, first at
 * the start value and again after the voltage bar is moved.
 */
package com.branobex.physicsapp.elektronenbeugung;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branobex.physicsapp.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DiffractionControlFragment;
import unnamed.ElectronDiffractionExperimentFragment;
import unnamed.ElectronDiffractionView;

@RunWith(RobolectricTestRunner.class)
public class MainElektronenbeugungTest {

    @Test
    public void ringsShrinkAsTheVoltageGrows() {
        MainElektronenbeugung activity = Robolectric.setupActivity(MainElektronenbeugung.class);
        // Pending main-looper tasks run before the view's values are read.
        shadowOf(Looper.getMainLooper()).idle();
        DiffractionControlFragment control = Screen.control(activity);
        ElectronDiffractionView view = Screen.<ElectronDiffractionExperimentFragment>experiment(activity).diffractionView;

        // 4000 V, the start value: λ ≈ 1.94·10^-11 m, r_k = λ·l·k/d with l = 0.135 m, d = 1.23·10^-10 m.
        assertEquals(4000, view.voltage);
        assertEquals(1.939e-11, view.wavelength, 0.001e-11);
        // r₁ = λ·l/d = 1.939e-11·0.135/1.23e-10 ≈ 0.02128 m.
        assertEquals(0.02128, view.radii[0], 0.00001);
        // The second ring uses k = 2, so its radius is exactly double.
        assertEquals(2 * view.radii[0], view.radii[1], 1e-12);

        // 10000 V: λ ∝ 1/sqrt(U), so the rings shrink by sqrt(4000/10000).
        double before = view.radii[0];
        // Progress 90 gives 10000 V.
        control.voltageSeekBar.setProgress(90);
        assertEquals(10000, view.voltage);
        // sqrt(0.4) ≈ 0.632, so the first ring shrinks to about 63 % of its radius at 4000 V.
        assertEquals(before * Math.sqrt(0.4), view.radii[0], 1e-9);
    }
}
