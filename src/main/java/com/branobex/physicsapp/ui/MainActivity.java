/*
 * Main menu screen of the app. Before the UI is built, onCreate picks the night mode, and once per
 * process it configures and starts shake-to-report for English or German locales. It then fills a
 * four-row list from parallel title, subtitle and icon arrays, starts an UpdateChecker, updates
 * the stored version code, and may warn that system animations are off. A tap on a row becomes a
 * grade code that opens ChooseExperiment, or the row opens AtomSmasherUI. onResume may ask for a
 * store rating, which openPlayStore serves through buildStoreIntent. Most state lives in the
 * default SharedPreferences and in the static bugShakerStarted flag.
 */
package com.branobex.physicsapp.ui;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.branobex.physicsapp.minigame.AtomSmasherUI;
import com.branobex.pro.physicsapp.R;

import java.lang.reflect.Method;
import java.util.List;

import unnamed.AppCompatDialogProvider;
import unnamed.AppInfoProvider;
import unnamed.BasicScreenCapturer;
import unnamed.BugReportCoordinator;
import unnamed.BugShaker;
import unnamed.ConsentManager;
import unnamed.DeviceInfoProvider;
import unnamed.DialogProvider;
import unnamed.DialogType;
import unnamed.EmailCapabilityChecker;
import unnamed.EmailIntentFactory;
import unnamed.ExperimentListAdapter;
import unnamed.FeedbackEmailComposer;
import unnamed.Helpers;
import unnamed.LocaleHelper;
import unnamed.MapAwareScreenCapturer;
import unnamed.NativeDialogProvider;
import unnamed.ReportLogger;
import unnamed.ScreenCapturer;
import unnamed.ShakeSensorListener;
import unnamed.UpdateChecker;

public class MainActivity extends AppCompatActivity implements ListView.OnItemClickListener {

    /**
     * Log tag for every BugShaker debug and error message written during onCreate.
     */
    private static final String BUG_SHAKER_TAG = "BugShaker-Library";

    //Layout Views
    public ListView gradeMenu;
    /**
     * Created in onCreate. onOptionsItemSelected also uses it as a View, whose context starts the
     * search screen, so it must be set before the menu is used.
     */
    public ConsentManager consentManager;
    /**
     * Read from R.bool.isPaid on first run and on every onResume. It is passed to IntroSlider as
     * "PaidOrNotEEA" and turns off the rating prompt when true.
     */
    public boolean isPaid;

    //Static Boolean
    public static boolean bugShakerStarted = false;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped before super runs, so resources looked up through this
        // activity use the locale LocaleHelper provides.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.wrap(MainActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("current_lanugage", LocaleHelper.getLanguage(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Holds the theme, first-run, version and animation-warning keys. It is final because the
        // animation dialog's lambda captures it.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        consentManager = new ConsentManager(this);

        // With readAgain false, XML defaults are written only if they were never applied before.
        // Values the user has already changed stay as they are.
        PreferenceManager.setDefaultValues(this, R.xml.pref_appearance, false);
        PreferenceManager.setDefaultValues(this, R.xml.pref_vibration_sound, false);

        /*
         * Enables the dark theme
         * If not set only the light GUI will be shown
         * Only works until Android 9
         */
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 the system night setting decides the theme and "theme_switch" is
            // ignored. Below 29 that preference forces night (true) or day (false).
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            if (prefs.getBoolean("theme_switch", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        // Night mode and theme are applied before super.onCreate and setContentView, so the first
        // inflation already uses them.
        setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        /*
         * BugShaker: shake the device to send a bug report by e-mail
         */

        //Check if BugShaker already started
        if (LocaleHelper.getLanguage(this).equals("en") || LocaleHelper.getLanguage(this).equals("de")) {
            // Shake reporting is configured only for "en" or "de" and only once per process. In
            // any other language this whole block is skipped.
            if (!bugShakerStarted) {
                BugShaker bugShaker = BugShaker.getInstance(getApplication());
                // These snapshots are taken before any step runs. The steps go in the order
                // recipients, subject, assemble, start, and each guard throws
                // IllegalStateException if another caller had already assembled or started the
                // instance.
                boolean assembled = bugShaker.assembled;
                boolean started = bugShaker.started;

                //Recipients
                if (assembled || started) {
                    // Recipients and subject may only change while the instance is neither
                    // assembled nor started.
                    throw new IllegalStateException("Configuration must be complete before calling assemble or start");
                }
                bugShaker.recipients = new String[]{"feedback@reports.example"};

                //Subject line
                if (assembled || started) {
                    throw new IllegalStateException("Configuration must be completed before calling assemble or start");
                }
                bugShaker.subject = "Bug in PhysicsApp";

                //Assemble
                if (assembled) {
                    // Already assembled: the existing collaborators are kept and only a note is
                    // logged.
                    if (bugShaker.logger.enabled) {
                        Log.d(BUG_SHAKER_TAG, "You have already assembled this BugShaker instance. Calling assemble again is a no-op.");
                    }
                } else {
                    if (started) {
                        throw new IllegalStateException("You can only call assemble before calling start.");
                    }
                    boolean loggingEnabled = bugShaker.loggingEnabled;
                    // The logger is replaced here using loggingEnabled, and every collaborator
                    // built below receives this new logger.
                    bugShaker.logger = new ReportLogger(loggingEnabled);
                    EmailIntentFactory intentFactory = new EmailIntentFactory();
                    // The chained assignment keeps the checker on bugShaker, because the start
                    // step reads it back from there.
                    EmailCapabilityChecker emailChecker = bugShaker.emailChecker =
                            new EmailCapabilityChecker(bugShaker.application.getPackageManager(), intentFactory, bugShaker.logger);
                    AppInfoProvider appInfoProvider = new AppInfoProvider(bugShaker.application);
                    DeviceInfoProvider deviceInfoProvider = new DeviceInfoProvider();
                    FeedbackEmailComposer emailComposer = new FeedbackEmailComposer(bugShaker.application, intentFactory);

                    //Use map-aware screen capturing only if Google Maps is part of the app
                    ScreenCapturer screenCapturer;
                    try {
                        // Class.forName with initialize false only tests whether the Maps class
                        // can be loaded, without running its static initialisers. If it is present
                        // the map-aware capturer is used; if not, the basic one.
                        Class.forName("com.google.android.gms.maps.GoogleMap", false, BugShaker.class.getClassLoader());
                        if (bugShaker.logger.enabled) {
                            Log.d(BUG_SHAKER_TAG, "Detected that embedding app includes Google Maps as a dependency.");
                        }
                        screenCapturer = new MapAwareScreenCapturer(bugShaker.application, bugShaker.logger);
                    } catch (ClassNotFoundException e) {
                        if (bugShaker.logger.enabled) {
                            Log.d(BUG_SHAKER_TAG, "Detected that embedding app does not include Google Maps as a dependency.");
                        }
                        screenCapturer = new BasicScreenCapturer(bugShaker.application, bugShaker.logger);
                    }

                    //Pick AppCompat or native dialogs
                    DialogProvider dialogProvider;
                    // AppCompat dialogs are used only if they were requested and the AlertDialog
                    // class loads. Otherwise, or for any other dialogType, native dialogs are
                    // used.
                    if (bugShaker.dialogType == DialogType.APP_COMPAT) {
                        try {
                            Class.forName("androidx.appcompat.app.AlertDialog", false, BugShaker.class.getClassLoader());
                            if (bugShaker.logger.enabled) {
                                Log.d(BUG_SHAKER_TAG, "Using AppCompat dialogs as requested.");
                            }
                            dialogProvider = new AppCompatDialogProvider();
                        } catch (ClassNotFoundException e) {
                            if (bugShaker.logger.enabled) {
                                Log.e(BUG_SHAKER_TAG, "AppCompat dialogs requested, but class not found.");
                            }
                            if (bugShaker.logger.enabled) {
                                Log.e(BUG_SHAKER_TAG, "Falling back to native dialogs.");
                            }
                            dialogProvider = new NativeDialogProvider();
                        }
                    } else {
                        if (bugShaker.logger.enabled) {
                            Log.d(BUG_SHAKER_TAG, "Using native dialogs as requested.");
                        }
                        dialogProvider = new NativeDialogProvider();
                    }
                    // assembled is set only after the coordinator exists, so the start step below
                    // always finds a fully built instance.
                    bugShaker.coordinator = new BugReportCoordinator(bugShaker.application, emailChecker, appInfoProvider, deviceInfoProvider,
                            emailComposer, screenCapturer, dialogProvider, bugShaker.logger);
                    bugShaker.assembled = true;
                }

                //Start
                if (!bugShaker.assembled) {
                    // The check reads the live field, not the earlier snapshot, so an assembly
                    // completed just above satisfies it.
                    throw new IllegalStateException("You MUST call assemble before calling start.");
                }
                if (bugShaker.started) {
                    if (bugShaker.logger.enabled) {
                        Log.d(BUG_SHAKER_TAG, "You have already attempted to start this BugShaker instance. Calling start again is a no-op.");
                    }
                } else {
                    EmailCapabilityChecker emailChecker = bugShaker.emailChecker;
                    if (emailChecker.logger.enabled) {
                        Log.d(BUG_SHAKER_TAG, "Checking for email apps...");
                    }
                    // A probe intent with sample addresses and a placeholder subject and body. It
                    // is only used to ask PackageManager which activities can handle email;
                    // nothing is sent.
                    Intent emailIntent = emailChecker.intentFactory.createEmailIntent(
                            EmailCapabilityChecker.SAMPLE_ADDRESSES, "Any Subject Line", "Any Body");
                    // MATCH_DEFAULT_ONLY limits the result to activities that accept
                    // CATEGORY_DEFAULT, which are the ones startActivity could actually launch for
                    // this intent.
                    List<ResolveInfo> emailApps = emailChecker.packageManager.queryIntentActivities(
                            emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean canSendEmails;
                    // With no email app, no lifecycle callbacks or sensor listener are registered
                    // and only an error is logged. started is still set true below, so start is
                    // not attempted again.
                    if (emailApps.isEmpty()) {
                        if (emailChecker.logger.enabled) {
                            Log.d(BUG_SHAKER_TAG, "No email apps found.");
                        }
                        canSendEmails = false;
                    } else {
                        emailChecker.logApps("Available email apps: ", emailApps);
                        canSendEmails = true;
                    }
                    if (canSendEmails) {
                        // Lifecycle callbacks are registered on the Application, so they follow
                        // every activity, not just this one.
                        bugShaker.application.registerActivityLifecycleCallbacks(bugShaker.lifecycleCallbacks);
                        SensorManager sensorManager = (SensorManager) bugShaker.application.getSystemService(Context.SENSOR_SERVICE);
                        ShakeSensorListener shakeListener = new ShakeSensorListener(bugShaker);
                        boolean detecting;
                        // The listener is new, so accelerometer starts out null. getDefaultSensor
                        // returns null on devices without an accelerometer; then nothing is
                        // registered and detecting ends up false.
                        if (shakeListener.accelerometer == null) {
                            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                            shakeListener.accelerometer = accelerometer;
                            if (accelerometer != null) {
                                // SENSOR_DELAY_FASTEST delivers accelerometer samples as fast as
                                // the hardware allows.
                                sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
                            }
                            detecting = shakeListener.accelerometer != null;
                        } else {
                            detecting = true;
                        }
                        if (detecting) {
                            if (bugShaker.logger.enabled) {
                                Log.d(BUG_SHAKER_TAG, "Shake detection successfully started!");
                            }
                        } else if (bugShaker.logger.enabled) {
                            Log.e(BUG_SHAKER_TAG, "Error starting shake detection: hardware does not support detection.");
                        }
                    } else if (bugShaker.logger.enabled) {
                        Log.e(BUG_SHAKER_TAG, "Error starting shake detection: device cannot send emails.");
                    }
                    // Set even when email or sensor support is missing, which makes later start
                    // calls on this instance no-ops.
                    bugShaker.started = true;
                }
                // Reached only if the whole sequence ran without throwing. If a step threw, the
                // flag stays false and the next onCreate runs the sequence again.
                bugShakerStarted = true;
            }
        }

        /*
         * Create Strings
         */
        String mechanicsString =
                getResources().getString(R.string.name_constant_acceleration) + ", " +
                        getResources().getString(R.string.name_momentum) + ", " +
                        getResources().getString(R.string.name_springpendulum) + ", " +
                        getResources().getString(R.string.name_vectors) + ", " +
                        getResources().getString(R.string.name_circularpath) + ", " +
                        getResources().getString(R.string.name_throw);

        // Each subtitle joins experiment names with ", " in the order listed. For example, names
        // A, B and C give "A, B, C".
        String quantalObjectsString =
                getResources().getString(R.string.name_rippleTank) + ", " +
                        getResources().getString(R.string.name_doubleslit_grid) + ", " +
                        getResources().getString(R.string.name_photoelectriceffect) + ", " +
                        getResources().getString(R.string.name_oildrop) + ", " +
                        getResources().getString(R.string.name_teltrontube) + ", " +
                        getResources().getString(R.string.name_electrondiffraction);

        String electrodynamicsString =
                getResources().getString(R.string.name_lorentzforce) + ", " +
                        getResources().getString(R.string.name_thomson) + ", " +
                        getResources().getString(R.string.name_conductorloop) + ", " +
                        getResources().getString(R.string.name_generator) + ", " +
                        getResources().getString(R.string.name_transformer);

        String atomSmasherString =
                getResources().getString(R.string.atom_smasher_subtitle);

        /*
         * Grade
         * Subject (Classic Physics, Quantal Objects, Electrodynamics, Mini Game)
         * Experiment Names
         * Icons of the menus
         */
        final String[] gradeTitle = {
                getResources().getString(R.string.menu_ef),
                getResources().getString(R.string.menu_q1_1),
                getResources().getString(R.string.menu_q1_2),
                getResources().getString(R.string.atom_smasher_title)};

        // Parallel arrays: index i of titles, subtitles and icons forms list row i, and
        // onItemClick maps position i to a grade. The order must stay EF, Q1.1, Q1.2, game in all
        // three.
        final String[] gradeSubtitle = {mechanicsString, quantalObjectsString, electrodynamicsString, atomSmasherString};
        final Integer[] imageId = {
                R.drawable.ic_ef_mechanics_menu,
                R.drawable.ic_q1_1_quantalobjects_menu,
                R.drawable.ic_q1_2_electrodynamics_menu,
                R.drawable.ic_atomsmasher_menu};

        ExperimentListAdapter adapter = new ExperimentListAdapter(this, gradeTitle, gradeSubtitle, imageId);
        gradeMenu = findViewById(R.id.grade_menu);
        gradeMenu.setAdapter(adapter);

        //Click listener
        gradeMenu.setOnItemClickListener(this);

        UpdateChecker checkUpdate = new UpdateChecker(this);
        // Started on every onCreate, including recreations of this activity.
        checkUpdate.execute();

        /*
         * If the app gets started for the first time the Intro Slider gets shown
         * After an update the stored version code gets refreshed
         */
        if (prefs.getBoolean("FirstRun", true)) {
            // This block never clears "FirstRun" itself. It stores version 43, so the upgrade
            // check below finds nothing older.
            isPaid = getResources().getBoolean(R.bool.isPaid);
            try {
                // Blocks the UI thread for 499 ms before the intro slider is started.
                Thread.sleep(499);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(this, IntroSlider.class);
            // The paid flag travels to IntroSlider under the key "PaidOrNotEEA".
            intent.putExtra("PaidOrNotEEA", isPaid);
            startActivity(intent);
            prefs.edit().putInt("lastVersionInstalled", 43).apply();
        }

        // An older stored version is raised to 43. For example, 37 first sleeps 499 ms and then
        // stores 43, while 20 or a missing value (0) stores 43 with no sleep; only 35 to 39 sleep.
        if (prefs.getInt("lastVersionInstalled", 0) < 43) {
            switch (prefs.getInt("lastVersionInstalled", 0)) {
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                    try {
                        Thread.sleep(499);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            prefs.edit().putInt("lastVersionInstalled", 43).apply();
        }

        /*
         * Show a warning if animations are not enabled in system settings
         */
        if (Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1) == 0f && !prefs.getBoolean("suppress_warning_animation", false)) {
            // Reached when the system animator duration scale is 0 and the warning has not been
            // suppressed. The inner read defaults to 0 instead of 1.
            if (Settings.Global.getFloat(getApplicationContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0) != 1) {
                try {
                    // Reflection tries to set ValueAnimator's duration scale to 1 for this
                    // process. The dialog below is shown only if looking up or calling that method
                    // throws.
                    Method method = ValueAnimator.class.getMethod("setDurationScale", float.class);
                    method.invoke(null, 1f);
                } catch (Throwable t) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.warning_animations_disabled));
                    builder.setMessage(getResources().getString(R.string.warning_animations_disabled_message));
                    builder.setPositiveButton(getResources().getString(R.string.warning_positive_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the developer settings, where the animator duration scale is
                            // set.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                            startActivity(intent);
                        }
                    });
                    // The negative button stores "suppress_warning_animation", so later launches
                    // skip the warning. The neutral button only closes the dialog, so the warning
                    // returns on the next onCreate.
                    builder.setNegativeButton(getResources().getString(R.string.warning_negative_button), (dialog, which) -> Helpers.putBoolean(prefs, "suppress_warning_animation", true));
                    builder.setNeutralButton(getResources().getString(R.string.warning_neutral_button), (dialog, which) -> {
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }
    }

    /*
       Options Menu
    */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu_main_screen, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Stays "none" for any position outside 0 to 3, and then nothing is launched.
        String grade = "none";

        switch (position) {
            case 0:
                grade = "EF";
                break;
            case 1:
                grade = "Q1.1";
                break;
            case 2:
                grade = "Q1.2";
                break;
            case 3:
                grade = "game";
                break;
        }

        // Positions 0 to 2 open the experiment chooser for their grade; position 3 opens the mini
        // game.
        if (!grade.equals("game") && !grade.equals("none")) {
            Intent intent = new Intent(this, ChooseExperiment.class);
            //Reuse the activity if it is already on top
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The grade code ("EF", "Q1.1" or "Q1.2") is passed as the "grade" extra.
            intent.putExtra("grade", grade);
            startActivity(intent);
        } else {
            if (grade.equals("game")) {
                Intent intent = new Intent(this, AtomSmasherUI.class);
                //Reuse the activity if it is already on top
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuSettings:
                Intent myIntent = new Intent(MainActivity.this, SettingsActivity.class);
                MainActivity.this.startActivity(myIntent);
                return true;
            case R.id.menuSearch:
                // consentManager is treated as a View here, and its context is used to start
                // ListAllExperiments.
                View consentView = consentManager;
                Intent searchIntent = new Intent(consentView.getContext(), ListAllExperiments.class);
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                consentView.getContext().startActivity(searchIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Helpers
     */
    //Converts from dp to px
    public static float dpToPx(float dp, Context context) {
        // The pixel value is dp times densityDpi / 160. For example, 10 dp at 480 dpi gives 10 × 3
        // = 30 px. The float cast avoids integer division: 240/160 would give 1 instead of 1.5.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /*
     * Ask for a rating every tenth played experiment
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaid = getResources().getBoolean(R.bool.isPaid);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "playedExperimentsCount" is only read here; this class never increments it.
        int appStartCount = prefs.getInt("playedExperimentsCount", 0);
        // The prompt appears when the count modulo 10 is 9 (9, 19, 29, ...), the app is free and
        // not yet rated. It shows on every resume while the count keeps such a value.
        if (appStartCount % 10 == 9 && !isPaid && prefs.getBoolean("AppAlreadyRated", false) == false) {

            /*
             * Ask for a new rating
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.rate_dialog_title));
            builder.setMessage(getResources().getString(R.string.rate_dialog_message));
            // The "stop asking" button, which marks the app rated for good, appears only from
            // count 25 on. So at 9 and 19 the user can only rate or postpone, while at 29 all
            // three buttons appear.
            if (appStartCount >= 25) {
                builder.setNegativeButton(getResources().getString(R.string.rate_negative_button), (dialog, which) -> Helpers.putBoolean(prefs, "AppAlreadyRated", true));
            }
            builder.setPositiveButton(getResources().getString(R.string.rate_positive_button), (dialog, which) -> {
                Helpers.putBoolean(prefs, "AppAlreadyRated", true);
                openPlayStore(MainActivity.this);
            });
            // The neutral button stores nothing, so the prompt returns on the next resume while
            // the count stays the same.
            builder.setNeutralButton(getResources().getString(R.string.rate_neutral_button), (dialog, which) -> {
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /*
     * Builds an intent that opens the app's store page under the given base URL
     */
    public final Intent buildStoreIntent(String baseUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", baseUrl, getPackageName())));
        // NO_HISTORY keeps the store page off the back stack. MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /*
     * Open the Play Store from inside the app
     */
    public static void openPlayStore(MainActivity activity) {
        try {
            // The market: scheme is tried first. If no app handles it, the https store page is
            // opened instead; that second call is not inside a try.
            activity.startActivity(activity.buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(activity.buildStoreIntent("https://play.google.com/store/apps/details"));
        }
    }
}
