/*
 * Exercises the spring pendulum screen under Robolectric. start builds the activity. advance steps
 * the paused frame clock, and button finds the one control button that cycles through Start, Stop
 * and Reset. The tests cover the pendulum motion and the run counter, as well as the menu's hide
 * and share items and the stored language applied to the screen.
 */
package com.branobex.physicsapp.federpendel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.branobex.physicsapp.Screen;
import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SpringControlFragment;
import unnamed.LocaleHelper;
import unnamed.SpringExperimentFragment;
import unnamed.SpringView;

/** The spring pendulum as a user drives it, and the experiment base it runs on. */
@RunWith(RobolectricTestRunner.class)
public class MainFederpendelTest {

    /**
     * Each call builds, creates, starts and resumes a new activity.
     */
    private MainFederpendel start() {
        return Robolectric.buildActivity(MainFederpendel.class).setup().get();
    }

    /** Paused frames come one per looper step. */
    private static void advance(long millis) {
        // The loop runs ceil(millis/500) steps, so advance(1500) runs three steps and advance(1)
        // still idles 500 ms.
        for (long done = 0; done < millis; done += 500) {
            Screen.idle(500);
        }
    }

    /**
     * Depth-first search: returns the first Button in child order, or null if the tree has none.
     */
    private static Button button(View view) {
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startRunsThePendulumWithItsPeriodStopHoldsAndResetReturns() {
        // Frames come as the clock advances, not all at once.
        ShadowChoreographer.setPaused(true);
        MainFederpendel activity = start();
        SpringControlFragment controls = Screen.control(activity);
        SpringView view = Screen.<SpringExperimentFragment>experiment(activity).springView;
        controls.massSeekBar.setProgress(3);       // m = 8 kg
        controls.springSeekBar.setProgress(3);     // k = 2 N/m
        controls.amplitudeSeekBar.setProgress(19); // û = 2 m
        Button button = button(controls.getView());
        // The first step lays out the views, so the height is non-zero before the rest position is
        // read.
        advance(500); // first layout
        float rest = view.ballY;
        assertEquals(view.getHeight() / 2f, rest, 0.5);

        button.performClick();
        assertEquals("Stop", button.getText().toString());
        // 2π·sqrt(8/2) = 4π ≈ 12.566 s, which becomes an animator duration of 12566 ms.
        assertEquals(4 * Math.PI, view.period, 1e-6); // 2π·sqrt(m/k)
        assertEquals(12566, view.animator.getDuration());
        advance(1500);
        // ω = 0.5/s: v = û·ω·cos(ωt), F = −m·ω²·û·sin(ωt), the ball below its rest position
        double t = (Float) view.animator.getAnimatedValue();
        // The animated value is the pendulum time in seconds.
        assertEquals(1, t, 0.1);
        assertEquals(2 * 0.5 * Math.cos(0.5 * t), view.velocity, 1e-6);
        // −m·ω²·û·sin(ωt) = −8·0.25·2·sin(0.5t) = −4·sin(0.5t) N.
        assertEquals(-8 * 0.25 * 2 * Math.sin(0.5 * t), view.force, 1e-6);
        assertTrue(view.ballY > rest);
        Screen.draw(view);
        assertTrue(view.statText.toString(), view.statText.toString().contains("Period: 12.57 s"));
        // Another 13 s passes one full 12.566 s period, so one cycle is counted.
        advance(13000);
        assertEquals(1, view.cycleCount);

        // The second click stops the run, and the ball keeps its place while the clock goes on.
        button.performClick();
        assertEquals("Reset", button.getText().toString());
        float stopped = view.ballY;
        advance(2000);
        assertFalse(view.running);
        assertEquals(stopped, view.ballY, 0);

        // The third click puts the ball back at rest, clears the count and marks a reset as
        // pending.
        button.performClick();
        assertEquals("Start", button.getText().toString());
        assertEquals(rest, view.ballY, 0);
        assertEquals(0, view.cycleCount);
        assertTrue(view.resetPending);
    }

    @Test
    public void eachStartIsCountedAndTheMenuHidesTheControlsAndShares() {
        MainFederpendel activity = start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        ShadowLooper.idleMainLooper();
        // Each activity start adds one to this stored count.
        assertEquals(1, prefs.getInt("playedExperimentsCount", 0));
        // The formula sheet is a purchase: hidden in this unpaid build.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menuInfo).isVisible());

        Fragment controls = Screen.control(activity);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuVisibility));
        // Hiding a fragment goes through a fragment transaction, so the looper runs before
        // isHidden is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(controls.isHidden());
        shadowOf(activity).clickMenuItem(R.id.menuVisibility);
        ShadowLooper.idleMainLooper();
        assertFalse(controls.isHidden());

        shadowOf(activity).clickMenuItem(R.id.menuShare);
        // Share starts a chooser, and the chooser's EXTRA_INTENT holds the actual text intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try the Spring pendulum experiment"));
    }

    @Test
    public void theStoredLanguageIsTheScreensLanguage() {
        // commit() writes the value at once, so it is stored before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("language_list", "de").commit();
        MainFederpendel activity = start();
        assertEquals("Federpendel", activity.getSupportActionBar().getTitle());
        assertEquals("de", LocaleHelper.getLanguage(activity));
        // The button's label is the same word in German.
        assertEquals("Start", button(activity.findViewById(R.id.fragment_control)).getText().toString());
    }
}
