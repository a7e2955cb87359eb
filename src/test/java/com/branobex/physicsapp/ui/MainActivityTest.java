/*
 * Covers the home and navigation screens: the grade list, a grade's experiment list, the first-run
 * intro, the rating prompt, the update offer, the search and the shake-to-report mail. All tests
 * share the application's default preferences through prefs. They seed values before an activity
 * is built and read back what the screens stored. Started intents come off the shadow queue one at
 * a time, so the order of getNextStartedActivity calls must follow the order of the clicks.
 */
package com.branobex.physicsapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.branobex.physicsapp.fotoeffekt.MainFotoeffekt;
import com.branobex.physicsapp.minigame.AtomSmasherUI;
import com.branobex.physicsapp.vektoren.MainVektoren;
import com.branobex.pro.physicsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import unnamed.UpdateChecker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit creates a new instance for each test, so both fields are rebuilt from that test's
     * application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Marks the first run as done before building, so the home screen opens without starting the
     * intro.
     */
    private MainActivity home() {
        prefs.edit().putBoolean("FirstRun", false).apply();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds a row straight from the adapter with no recycled view, so rows can be read without
     * any layout pass.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void homeRowsOpenTheGradesTheGameSettingsAndSearch() {
        MainActivity activity = home();
        ListView list = activity.findViewById(R.id.grade_menu);
        // Row 0 opens grade EF, row 1 carries the menu_q1_1 title with the photoelectric effect in
        // its subtitle, and row 3 is the game.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.menu_q1_1), ((TextView) row(list, 1).findViewById(R.id.list_title)).getText().toString());
        assertTrue(((TextView) row(list, 1).findViewById(R.id.list_subtitle)).getText().toString()
                .contains(app.getString(R.string.name_photoelectriceffect)));
        assertEquals(app.getString(R.string.atom_smasher_title), list.getAdapter().getItem(3));

        // A null view and an id equal to the position are enough, since the item click listener is
        // driven by the position.
        list.performItemClick(null, 0, 0);
        Intent grade = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseExperiment.class.getName(), grade.getComponent().getClassName());
        assertEquals("EF", grade.getStringExtra("grade"));
        list.performItemClick(null, 3, 3);
        assertEquals(AtomSmasherUI.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // RoboMenuItem carries only an id, and that id is what the options handler acts on.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuSettings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuSearch));
        assertEquals(ListAllExperiments.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gradeListsItsExperimentsAndOpensTheTappedOne() {
        Intent intent = new Intent(app, ChooseExperiment.class).putExtra("grade", "EF");
        ChooseExperiment activity = Robolectric.buildActivity(ChooseExperiment.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.exp_menu);
        // Grade EF holds six experiments, and row 3 is the vectors experiment.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.name_vectors), ((TextView) row(list, 3).findViewById(R.id.list_title)).getText().toString());
        list.performItemClick(null, 3, 3);
        assertEquals(MainVektoren.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a known grade the list holds one error row, and tapping it opens nothing.
        ChooseExperiment unknown = Robolectric.buildActivity(ChooseExperiment.class).setup().get();
        list = unknown.findViewById(R.id.exp_menu);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void firstRunOpensTheIntroAndFinishingItClearsFirstRun() {
        // FirstRun is not seeded here, so the default counts as a first run. The intro starts, and
        // lastVersionInstalled is stored as 43.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroSlider.class.getName(), intro.getComponent().getClassName());
        assertEquals(43, prefs.getInt("lastVersionInstalled", 0));

        IntroSlider slider = Robolectric.buildActivity(IntroSlider.class, intro).setup().get();
        assertEquals(3, slider.pages.size()); // free build: welcome, ads consent, Play Games
        // Next leaves the welcome page, the consent box is ticked, and next moves on to the games
        // page.
        slider.nextButton.performClick();
        slider.consentCheckBox.performClick();
        slider.nextButton.performClick();
        assertFalse(slider.nextButton.isEnabled()); // the games page waits for a choice
        // Skip makes the choice on the games page, which enables next; the last next finishes the
        // intro.
        slider.skipButton.performClick();
        assertTrue(slider.nextButton.isEnabled());
        slider.nextButton.performClick();

        assertTrue(slider.isFinishing());
        // The result is FirstRun cleared, UserSignedOut set by the skip, and consent stored as
        // PERSONALIZED from the ticked box.
        assertFalse(prefs.getBoolean("FirstRun", true));
        assertTrue(prefs.getBoolean("UserSignedOut", false));
        assertEquals("PERSONALIZED", prefs.getString("consent_status", null));
    }

    @Test
    public void ninthPlayedExperimentAsksForARating() {
        // With the played-experiments count at 9, opening home shows the rating dialog.
        prefs.edit().putInt("playedExperimentsCount", 9).apply();
        MainActivity activity = home();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button marks the app as rated and opens the store details page for the
        // app's own package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("AppAlreadyRated", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.branobex.pro.physicsapp", store.getDataString());
    }

    @Test
    public void newerStoreVersionOffersTheUpdateUntilDeclined() {
        MainActivity activity = home();
        // onPostExecute is called directly with a version string, so no network request is
        // involved.
        UpdateChecker checker = new UpdateChecker(activity);
        checker.onPostExecute("1.7.5");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The declined version is stored without its dots: "1.7.5" becomes 175.
        assertEquals(175, prefs.getInt("DoNotCheckThisVersion", 0));
        // The declined version is not offered again.
        checker.onPostExecute("1.7.5");
        // assertSame shows that no newer dialog was created; the latest one is still the declined
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // A store page without a numeric version offers nothing and does not crash.
        checker.onPostExecute("Varies with device");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchFindsATagsExperimentAndShowsNotFoundForUnknownWords() {
        prefs.edit().putBoolean("FirstRun", false).apply();
        ListAllExperiments activity = Robolectric.buildActivity(ListAllExperiments.class).setup().get();
        activity.onQueryTextChange("Austrittsarbeit");
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals(app.getString(R.string.name_photoelectriceffect), activity.listView.getAdapter().getItem(0));
        activity.listView.performItemClick(null, 0, 0);
        assertEquals(MainFotoeffekt.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An experiment's name as the app shows it finds it.
        activity.onQueryTextChange("Projectile motion");
        assertEquals(1, activity.listView.getAdapter().getCount());
        assertEquals(app.getString(R.string.name_throw), activity.listView.getAdapter().getItem(0));

        activity.onQueryTextChange("xylophone");
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_not_found_view).getVisibility());
    }

    @Test
    public void shakeShowsTheReportDialogAndYesSendsTheEmail() {
        // bugShakerStarted is static and is reset so this test starts from a known state.
        MainActivity.bugShakerStarted = false;
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Compose";
        // A mail app that answers a mailto: SENDTO intent is registered before home opens.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow sensor manager before the home screen is built.
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity activity = home();

        // Six events 50 ms apart, with timestamps in nanoseconds from 0 to 250 ms. Each reads 20
        // m/s² on x, about twice gravity, and together they make a shake.
        for (int i = 0; i < 6; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 0, 0})
                    .setTimestamp(i * 50_000_000L).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is drained so the work posted by the yes button runs before the started
        // intent is read.
        ShadowLooper.idleMainLooper();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@reports.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Bug in PhysicsApp", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The report text names the app's package, and the attachment extra must be present.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("com.branobex.pro.physicsapp"));
        // The version that the About entry shows.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 1.7.4 (43)"));
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
