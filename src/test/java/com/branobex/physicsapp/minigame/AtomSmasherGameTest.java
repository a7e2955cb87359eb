package com.branobex.physicsapp.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.branobex.pro.physicsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import unnamed.AtomSmasherView;
import unnamed.ExtraLifeFragment;
import unnamed.AtomSmasherFragment;
import unnamed.RandomRoll;

/**
 * Rounds of the game driven through the toggle and the game-over menu. Particles are random, so
 * each round starts without any, and a frame is run with a chosen frame time. The view times its
 * frames with System.currentTimeMillis, which follows the test clock only in instrumented classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"unnamed", "com.branobex.physicsapp"})
public class AtomSmasherGameTest {
    MainAtomSmasher game;
    AtomSmasherView view;
    ExtraLifeFragment control;
    SharedPreferences prefs;

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(MainAtomSmasher.class).setup().get();
        idle();
        view = ((AtomSmasherFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_experiment)).gameView;
        control = (ExtraLifeFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_control);
        prefs = PreferenceManager.getDefaultSharedPreferences(game);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toggle and takes the round's particles away. */
    void tapToggle() {
        control.toggleButton.performClick();
        view.balls.clear();
    }

    /** One frame after the given time: at level 1 (55 deg/s) 537 to 554 ms turn the player 30 degrees. */
    void frame(long millis) {
        view.lastFrameTime = ShadowSystem.currentTimeMillis() - millis;
        view.frameUpdater.run();
    }

    /** A particle just inside the player's outline; the next frame hits it. */
    void hit(boolean electron, boolean neutron) {
        RandomRoll particle = new RandomRoll();
        particle.isNormal = electron;
        particle.hasShield = neutron;
        particle.hasSpeedBoost = particle.isStopped = false;
        particle.targetX = (float) view.playerX - view.playerBitmap.getWidth() / 2f + 2;
        particle.targetY = (float) view.playerY;
        view.balls.add(particle);
        frame(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void hitElectron() {
        hit(true, false);
    }

    ViewGroup gameOverMenu() {
        return (ViewGroup) control.getView();
    }

    @Test
    public void slotsGivePointsAndAFullLapRaisesTheLevel() {
        tapToggle();
        assertTrue(view.running);
        for (int i = 1; i <= 11; i++) {
            frame(537);
            assertEquals(30 * i, view.angleDegrees);
        }
        assertEquals(11, view.points);
        assertEquals(1, view.level);
        frame(537);
        frame(537);
        // The level-up flash ends before the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, view.level);
        assertEquals(2, view.ballCount);
        assertFalse(view.running);
        // A tap starts the next level; a tap while running turns the player round.
        tapToggle();
        assertTrue(view.running);
        tapToggle();
        assertTrue(view.clockwise);
        // Back twice leaves.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void electronEndsTheRoundAndContinueSpendsAnExtraLife() {
        prefs.edit().putInt("extralife", 2).putInt("totalPoints", 100).commit();
        tapToggle();
        for (int i = 0; i < 5; i++) {
            frame(537);
        }
        hitElectron();
        assertTrue(view.gameOver);
        assertFalse(view.running);
        assertEquals(105, prefs.getInt("totalPoints", 0));
        assertEquals(5, prefs.getInt("localHighscore", 0));

        // Continue keeps the points and spends one of the two extra lives.
        gameOverMenu().getChildAt(1).performClick();
        idle();
        assertEquals(1, prefs.getInt("extralife", 0));
        assertFalse(view.gameOver);
        assertEquals(5, view.points);
        tapToggle();
        frame(537);
        frame(537);
        hitElectron();
        // Only the 2 points scored after continuing are new to the total.
        assertEquals(7, view.points);
        assertEquals(107, prefs.getInt("totalPoints", 0));
        assertEquals(7, prefs.getInt("localHighscore", 0));
        // One continue a game: the button is now off.
        assertFalse(gameOverMenu().getChildAt(1).isEnabled());
    }

    @Test
    public void tryAgainStartsOverAtLevelOneSizes() {
        int width = view.width;
        // Each neutron is a level up; from level 20 the slot tolerance is wider.
        for (int level = 2; level <= 20; level++) {
            tapToggle();
            hit(false, true);
        }
        assertEquals(20, view.level);
        assertEquals(width / 19, view.electronBitmap.getWidth());
        assertEquals(1.0f, view.tolerance, 0);
        tapToggle();
        hitElectron();

        gameOverMenu().getChildAt(0).performClick();
        idle();
        assertEquals(1, view.level);
        assertEquals(0, view.points);
        assertEquals(1, view.balls.size());
        assertEquals(width / 12, view.electronBitmap.getWidth());
        assertEquals(width / 24, view.playerRadius);
        assertEquals(width / 6, view.playerBitmap.getWidth());
        assertEquals(0.5f, view.tolerance, 0);
        assertFalse(view.gameOver);
    }
}
