/*
 * Walks the atom smasher menu from launch. With the first run marked done and the shown flag
 * reset, the test cancels the explicit sign-in screen and declines the dialog that follows. This
 * leaves the user signed out, with the highscore and achievements buttons off. It then starts the
 * music service from the intent the menu sent and checks that it loops. Finally it follows the
 * play, shop and rules buttons to their activities and checks the rules screen's text and action
 * bar.
 */
package com.branobex.physicsapp.minigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branobex.physicsapp.tools.BackgroundSoundService;
import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AtomSmasherMenuTest {

    @Test
    public void menuOpensSignedOutAndLeadsToGameRulesAndShop() {
        // commit writes synchronously, so the value is in place before the activity's onCreate
        // reads preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("FirstRun", false).commit();
        // menuShown is a static field. It is reset here so that the later check sees it turn true
        // during this test.
        AtomSmasherUI.menuShown = false;
        AtomSmasherUI ui = Robolectric.buildActivity(AtomSmasherUI.class).setup().get();
        // Advances the main looper by one second so the work posted during startup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Silent sign-in fails, so the explicit sign-in opens; the user backs out of it.
        Intent signIn = shadowOf(ui).getNextStartedActivity();
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
        // A RESULT_CANCELED with no data stands for the user backing out of sign-in. The menu
        // answers it with the dialog checked next.
        shadowOf(ui).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button declines signing in, which stores UserSignedOut as true.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ui).getBoolean("UserSignedOut", false));

        // The menu shows; signed out, highscore and achievements are off.
        assertTrue(AtomSmasherUI.menuShown);
        assertFalse(ui.highscoreButton.isEnabled());
        assertFalse(ui.achievementsButton.isEnabled());

        // Music plays while the menu shows (not muted).
        Intent music = shadowOf(ui).getNextStartedService();
        assertEquals(BackgroundSoundService.class.getName(), music.getComponent().getClassName());
        // Every data source gets a 200 ms duration and no preparation delay, so the shadow player
        // can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Creates the service from the menu's own intent and delivers onStartCommand with flags 0
        // and start id 1.
        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class, music).create().startCommand(0, 1).get();
        assertTrue(service.player.isLooping());
        assertTrue(service.player.isPlaying());

        // Each getNextStartedActivity call takes one intent off the queue, so the three checks see
        // the three starts in click order.
        ui.findViewById(R.id.button_play).performClick();
        assertEquals(MainAtomSmasher.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        ui.findViewById(R.id.button_shop).performClick();
        assertEquals(Shop.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        ui.findViewById(R.id.button_rules).performClick();
        Intent rules = shadowOf(ui).getNextStartedActivity();
        assertEquals(Rules.class.getName(), rules.getComponent().getClassName());

        // The rules screen is built from the very intent the menu started, not from a fresh one.
        Rules rulesScreen = Robolectric.buildActivity(Rules.class, rules).setup().get();
        LinearLayout layout = rulesScreen.findViewById(R.id.layout_rules);
        // The first child of the rules layout holds the full rules text.
        assertEquals(rulesScreen.getString(R.string.rules_text), ((TextView) layout.getChildAt(0)).getText().toString());
        assertNotNull(rulesScreen.getSupportActionBar());
    }
}
