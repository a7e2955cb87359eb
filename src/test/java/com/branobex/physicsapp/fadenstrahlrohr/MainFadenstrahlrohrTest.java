package com.branobex.physicsapp.fadenstrahlrohr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BeamExperimentFragment;
import unnamed.ElectronView;
import unnamed.BeamControlFragment;

import com.branobex.physicsapp.Screen;

@RunWith(RobolectricTestRunner.class)
public class MainFadenstrahlrohrTest {

    @Test
    public void currentAndVoltageSetTheOrbitRadius() {
        MainFadenstrahlrohr activity = Robolectric.setupActivity(MainFadenstrahlrohr.class);
        BeamControlFragment controls = Screen.control(activity);
        ElectronView view = Screen.<BeamExperimentFragment>experiment(activity).electronView;

        controls.voltageSeekBar.setProgress(100);
        controls.currentSeekBar.setProgress(100);
        controls.fieldCheckBox.performClick();
        controls.vectorsCheckBox.performClick();
        Screen.draw(view);

        // Helmholtz coils: B = mu0 * (4/5)^(3/2) * n * I / R with n = 130, R = 0.15 m, I = 2.5 A;
        // r = sqrt(2 * m * U / e) / B.
        double b = 4e-7 * Math.PI * Math.pow(0.8, 1.5) * 130 * 2.5 / 0.15;
        double r = Math.sqrt(2 * 9.10938356e-31 * 100 / 1.602176634e-19) / b;
        assertEquals(2.5, view.current, 1e-9);
        assertEquals(r, view.orbitRadiusM, r * 1e-3);
        assertTrue(view.showMarks && view.showVectors && controls.positionSeekBar.isEnabled());
        assertTrue(view.infoText.toString(), view.infoText.toString().startsWith("Radius:  0.02 m"));

        // A weaker field widens the orbit until it meets the glass: no closed orbit, no radius.
        controls.currentSeekBar.setProgress(20);
        Screen.draw(view);
        assertTrue(view.infoText.toString(), view.infoText.toString().startsWith("Radius: - m"));
    }
}
