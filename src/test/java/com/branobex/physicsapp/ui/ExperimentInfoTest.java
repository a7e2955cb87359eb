/*
 * Opens the formula sheet as if it were started from a named experiment and reads the first text
 * of each card. With this it checks a full sheet, the fallback for an unknown caller, and a sheet
 * with no empty card. The last test feeds FormulaTextView dollar-delimited markup and checks the
 * plain text and subscript spans it renders.
 */
package com.branobex.physicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.FormulaTextView;

/** The formula sheet of the calling experiment, and the formula rendering it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ExperimentInfoTest {

    /** The card texts, header first, of the sheet opened from the named experiment. */
    private static String[] sheet(String caller) {
        // The activity is built but not created yet, so the calling activity can be set before
        // onCreate reads it.
        ActivityController<ExperimentInfo> controller = Robolectric.buildActivity(ExperimentInfo.class);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(RuntimeEnvironment.getApplication(), caller));
        LinearLayout cards = controller.setup().get().findViewById(R.id.layout_scrollview);
        String[] texts = new String[cards.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            // Each card is taken as a ViewGroup whose first child is a TextView. Any other layout
            // would throw ClassCastException here.
            texts[i] = ((TextView) ((ViewGroup) cards.getChildAt(i)).getChildAt(0)).getText().toString();
        }
        return texts;
    }

    @Test
    public void theSpringPendulumSheetShowsItsFormulas() {
        String[] cards = sheet("com.branobex.physicsapp.federpendel.MainFederpendel");
        // Fifteen cards: the header at 0, the period formula at 3 and the symbols section at 6.
        assertEquals(15, cards.length);
        assertEquals("Formulas and units", cards[0]);
        assertEquals("Period\nT = 2 \u22c5 \u03c0 \u22c5 \u221a(m/D)", cards[3]);
        assertEquals("Symbols and units", cards[6]);
    }

    @Test
    public void anUnknownCallerGetsNoFormulas() {
        String[] cards = sheet("com.example.Other");
        // The fallback is the header plus a single message card.
        assertEquals(2, cards.length);
        assertEquals("No formulas found yet.", cards[1]);
    }

    @Test
    public void theTeltronTubeSheetHasNoEmptyCard() {
        String[] cards = sheet("com.branobex.physicsapp.fadenstrahlrohr.MainFadenstrahlrohr");
        assertEquals(13, cards.length);
        // Every card, including the header, must carry text.
        for (String card : cards) assertFalse(card.isEmpty());
    }

    @Test
    public void formulasRenderFractionsRootsGreekLettersAndIndices() {
        FormulaTextView view = new FormulaTextView(RuntimeEnvironment.getApplication());
        // Each double-dollar block starts a new line. \frac becomes a/b, with parentheses around a
        // compound part, and \sqrt becomes √(...). \vec adds a combining arrow, the Greek commands
        // become letters, and a hyphen becomes a minus sign. Worked: \frac{2 ⋅ m_e ⋅ U}{e} becomes
        // (2 ⋅ me ⋅ U)/e.
        view.setDisplayText("Radius $$r = \\frac{1}{\\vec B} \u22c5 \\sqrt{\\frac{2 \u22c5 m_e \u22c5 U}{e}}$$ "
                + "$$\\Delta s = (2k - 1) \u22c5 \\frac{\\lambda}{2}$$ for $\\alpha < 3\u00b0$");
        assertEquals("Radius\nr = 1/B\u20d7 \u22c5 \u221a((2 \u22c5 me \u22c5 U)/e)\n"
                + "\u0394 s = (2k \u2212 1) \u22c5 \u03bb/2\nfor \u03b1 < 3\u00b0", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        SubscriptSpan[] subscripts = text.getSpans(0, text.length(), SubscriptSpan.class);
        // Only m_e yields a subscript, and its span covers just the single "e".
        assertEquals(1, subscripts.length);
        assertEquals("e", text.subSequence(text.getSpanStart(subscripts[0]), text.getSpanEnd(subscripts[0])).toString());
        assertTrue(text.toString().startsWith("Radius\n"));
    }
}
