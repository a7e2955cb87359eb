package com.branobex.physicsapp.leiterschleife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.InductionExperimentFragment;
import unnamed.FluxDensityFragment;
import unnamed.MagneticInductionView;

import com.branobex.physicsapp.Screen;

@RunWith(RobolectricTestRunner.class)
// The views time their steps with System.currentTimeMillis, which follows the test clock only in
// instrumented classes.
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp"})
// Real text metrics, so that the readout's size and line breaks are those of a phone.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLeiterschleifeTest {

    @Test
    public void changingBOrTheCoveredAreaInducesAVoltage() {
        MainLeiterschleife activity = Robolectric.setupActivity(MainLeiterschleife.class);
        FluxDensityFragment controls = Screen.control(activity);
        MagneticInductionView view = Screen.<InductionExperimentFragment>experiment(activity).view;
        assertEquals(2.25f, view.magneticFluxDensity, 0);
        assertEquals(100, view.fluxArea, 1e-9);

        // B rises by 0.25 T every 40 ms through the whole coil of 100 cm^2:
        // U = -A * dB/dt = -0.01 m^2 * 6.25 T/s = -62.5 mV.
        button(controls.getView(), "Constant change of B").performClick();
        Screen.idle(400);
        assertEquals(-62.5f, view.inductionVoltage, 0.01);
        Screen.idle(4000);
        assertEquals(25f, view.magneticFluxDensity, 0);
        assertEquals(0f, view.inductionVoltage, 0);

        // The coil moves into the field by itself: the covered area grows, the voltage is negative.
        button(controls.getView(), "Constant change of A").performClick();
        assertEquals(0, view.fluxArea, 1e-9);
        Screen.idle(3000);
        assertTrue(view.fluxArea > 0 && view.fluxArea < 100);
        assertTrue(view.inductionVoltage < 0);
        // All three lines, the induced voltage last, fit below the field.
        Screen.draw(view);
        assertEquals(3, view.textLayout.getLineCount());
        assertTrue(view.magnetY + view.magnetBitmap.getHeight() / 2 + view.textLayout.getHeight() <= view.getHeight());
    }

    @Test
    public void leavingTheScreenMidSweepEndsTheSweepAndTheWatcher() {
        ActivityController<MainLeiterschleife> controller = Robolectric.buildActivity(MainLeiterschleife.class).setup();
        FluxDensityFragment controls = Screen.control(controller.get());
        MagneticInductionView view = Screen.<InductionExperimentFragment>experiment(controller.get()).view;
        button(controls.getView(), "Constant change of B").performClick();
        Screen.idle(200);

        controller.pause().stop().destroy();
        // No step of the sweep reaches the gone listener, and the view's flux watcher ends.
        Screen.idle(4000);
        assertFalse(view.handler.hasCallbacks(view.fluxWatcher));
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
