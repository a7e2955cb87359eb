/*
 * Robolectric tests that drive the settings screen through its preference fragments. open taps a
 * row of the root fragment, lets the resulting fragment transaction run, and returns whatever
 * fragment then fills the settings container. One test picks German on the appearance screen,
 * presses back, and follows the restart intent to a rebuilt home screen. The other clicks two
 * switches and reads their values back from the default shared preferences.
 */
package com.branobex.physicsapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * This is the same default store that the preference screens write to, so the assertions read
     * exactly what the switches and the list saved.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Taps a row of the root settings screen and returns the sub-screen it opens. */
    private PreferenceFragmentCompat open(SettingsActivity activity, String key) {
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        root.findPreference(key).performClick();
        // The click only queues the fragment replacement; without idling the looper,
        // findFragmentById would still return the root fragment.
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        return (PreferenceFragmentCompat) shown;
    }

    @Test
    public void choosingGermanRestartsHomeInGerman() {
        // Written before any activity is built, so the home screen later built from the restart
        // intent already reads FirstRun as false.
        prefs.edit().putBoolean("FirstRun", false).apply();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat appearance = open(activity, "pref_appearance");
        assertTrue(appearance instanceof SettingsAppearanceFragment);
        ListPreference language = appearance.findPreference("language_list");
        // Mirrors how ListPreference handles a user's choice: the change listener runs first, and
        // the value is stored only if the listener returns true. Calling setValue alone would skip
        // the listener.
        if (language.callChangeListener("de")) {
            language.setValue("de");
        }
        activity.onBackPressed();

        // Pressing back must have started exactly this intent; the next lines check its target and
        // flags.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Only the clear-task bit is tested, so other flags on the intent do not matter.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        ListView list = home.findViewById(R.id.grade_menu);
        // A German label in the first row shows that the rebuilt home screen uses the newly chosen
        // language.
        assertEquals("EF: Mechanik", list.getAdapter().getItem(0));
    }

    @Test
    public void vibrationAndMuteSwitchesStoreTheirKeys() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat sound = open(activity, "pref_vibration_sound");
        assertTrue(sound instanceof SettingsVibrationAndSoundFragment);
        // Checks that the switch starts off, so the true read later can only come from the click.
        assertFalse(prefs.getBoolean("vibration_switch", false));
        sound.findPreference("vibration_switch").performClick();
        sound.findPreference("mute_switch").performClick();
        assertTrue(prefs.getBoolean("vibration_switch", false));
        assertTrue(prefs.getBoolean("mute_switch", false));
    }
}
