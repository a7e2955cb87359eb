package com.branobex.physicsapp.fotoeffekt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branobex.physicsapp.Screen;
import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PhotoelectricControlFragment;
import unnamed.PhotoelectricExperimentFragment;
import unnamed.PhotoelectricView;

@RunWith(RobolectricTestRunner.class)
public class MainFotoeffektTest {

    @Test
    public void electronsLeaveWhenPhotonEnergyExceedsCounterVoltagePlusWorkFunction() {
        MainFotoeffekt activity = Robolectric.buildActivity(MainFotoeffekt.class).setup().get();
        PhotoelectricControlFragment control = (PhotoelectricControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        PhotoelectricView view = ((PhotoelectricExperimentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).photoelectricView;

        // Default 750 nm: hc/λ = 2.65e-19 J < W = 2.88e-19 J.
        assertEquals(750, view.wavelength);
        assertFalse(view.isEmitting());
        control.wavelengthSeekBar.setProgress(70); // 650 nm: 3.06e-19 J
        assertEquals(650, view.wavelength);
        assertTrue(view.isEmitting());

        // 400 nm: 4.97e-19 J, so a counter voltage of 1 V (1.6e-19 J) still lets electrons out, 1.5 V stops them.
        control.wavelengthSeekBar.setProgress(20);
        control.counterVoltageCheckBox.performClick();
        control.voltageSeekBar.setProgress(4);
        assertTrue(view.voltageOn);
        assertEquals(1.0, view.voltage, 1e-9);
        assertTrue(view.isEmitting());
        control.voltageSeekBar.setProgress(6);
        assertFalse(view.isEmitting());

        control.counterVoltageCheckBox.performClick();
        assertEquals(0, view.voltage, 1e-9);
        assertTrue(view.isEmitting());

        // Shown particles move in 5 s cycles; each cycle plays only its own photon and electron.
        control.particleVisibleCheckBox.performClick();
        Screen.idle(5100);
        assertEquals(2, view.motionAnimator.getChildAnimations().size());
    }
}
