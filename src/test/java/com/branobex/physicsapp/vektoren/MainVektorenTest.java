/*
 * Builds MainVektoren, takes the seek bars from its control fragment and the VectorView from its
 * experiment fragment, then moves the sliders and checks the view's sum and angleBetween against
 * the law of cosines. At the end it draws the view on a Canvas that records only drawText calls,
 * to check the two captions.
 */
package com.branobex.physicsapp.vektoren;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.VectorExperimentFragment;
import unnamed.VectorControlFragment;
import unnamed.VectorView;

@RunWith(RobolectricTestRunner.class)
public class MainVektorenTest {

    @Test
    public void slidersSetTheVectorsAndTheirSum() {
        MainVektoren activity = Robolectric.buildActivity(MainVektoren.class).setup().get();
        VectorControlFragment control = (VectorControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        // The view is read straight from the fragment's field, so each slider change is seen
        // without a redraw.
        VectorView view = ((VectorExperimentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_experiment)).vectorView;

        // Defaults a = 250 at 0°, b = 100 at 90°: c = sqrt(250² + 100²).
        assertEquals(Math.sqrt(72500), view.sum(), 1e-9);

        // With the default directions of 0° and 90°, a = 300 and b = 400 form a 3-4-5 triangle, so
        // c = 500.
        control.sizeOneSeekBar.setProgress(300);
        control.sizeTwoSeekBar.setProgress(400);
        assertEquals(500, view.sum(), 1e-9);

        // α = 60°: c² = a² + b² + 2ab·cos α = 90000 + 160000 + 120000.
        control.angleOneSeekBar.setProgress(30);
        // b keeps 90°, so α = 90 − 30 = 60.
        assertEquals(60, view.angleBetween());
        assertEquals(Math.sqrt(370000), view.sum(), 1e-9);

        // Opposite directions, measured across 0°/360°: 350° and 170° → α = 180°.
        control.angleOneSeekBar.setProgress(350);
        control.angleTwoSeekBar.setProgress(170);
        assertEquals(180, view.angleBetween());
        // Opposite vectors cancel, leaving |400 − 300| = 100.
        assertEquals(100, view.sum(), 1e-9);

        // The captions stand apart from the values.
        List<String> texts = new ArrayList<>();
        // Only drawText is overridden, so shapes still go to the plain Canvas and only the
        // captions are collected, in the order they are drawn.
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        assertEquals(Arrays.asList("Resultant vector: c = 100.0", "Angle between the vectors: α = 180°"), texts);
    }
}
