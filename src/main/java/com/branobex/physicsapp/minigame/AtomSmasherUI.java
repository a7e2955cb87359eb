/*
 * Runs the Atom Smasher menu screen. On creation it applies night mode and the game theme, then
 * shows a loading layout with a rocking player image. Next it tries Google Play Games sign-in from
 * the last account, by silent sign-in, or skips it when the user opted out. It then swaps in the
 * menu layout through showMainMenu, and the static menuShown flag makes sure the menu layout,
 * listeners and animations are built only once per show. skipPause lets the shop, rules,
 * leaderboard and achievements screens open without stopping the background music. Otherwise
 * onPause stops the sound service, and onResume restarts it when the app is not muted and is in
 * the foreground.
 */
package com.branobex.physicsapp.minigame;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.branobex.physicsapp.tools.BackgroundSoundService;
import com.branobex.pro.physicsapp.R;

import java.util.List;

import unnamed.AdsHelper;
import unnamed.Helpers;
import unnamed.IntentStarterListener;
import unnamed.LocaleHelper;
import unnamed.PlayerAnimationListener;
import unnamed.SignInCompleteListener;

public class AtomSmasherUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * The loading-screen rotation; showMainMenu ends it once the menu replaces the loading layout.
     */
    public ObjectAnimator mObjectAnimator;
    public ImageView playerImage;
    public AdsHelper ads;

    /**
     * Set just before opening another game screen so the next onPause keeps the music playing;
     * onPause clears it again.
     */
    public boolean skipPause;
    /**
     * Static, so it is shared by every instance; true once a menu layout has been built.
     */
    public static boolean menuShown;

    /**
     * Assigned in showMainMenu; the enabled-state update at the end of that method relies on them
     * being set.
     */
    public Button highscoreButton;
    public Button achievementsButton;

    public SharedPreferences prefs;

    /**
     * Lets code that holds only an AtomSmasherUI reference bring up the menu.
     */
    public static void openMainMenu(AtomSmasherUI ui) {
        ui.showMainMenu();
    }

    /**
     * Starts the interactive sign-in with the default games options; request code 9006 is matched
     * in onActivityResult.
     */
    public static void signIn(AtomSmasherUI ui) {
        ui.startActivityForResult(GoogleSignIn.getClient(ui, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .getSignInIntent(), 9006);
    }

    @Override
    public void attachBaseContext(Context base) {
        // The locale is applied before the base context is attached, so every resource lookup in
        // this activity uses the chosen language.
        Context configContext = LocaleHelper.applyLocale(base);
        super.attachBaseContext(configContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // If FirstRun was never stored as false, a network-error toast is shown and the activity
        // finishes. finish() does not return from onCreate, so the setup below still runs.
        if (prefs.getBoolean("FirstRun", true)) {
            Toast.makeText(this, getResources().getString(R.string.general_network_error), Toast.LENGTH_LONG).show();
            finish();
        }

        // From API 29 the system night setting is followed; older versions use the theme_switch
        // preference, which defaults to day mode.
        if (Build.VERSION.SDK_INT >= 29) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            boolean nightMode = prefs.getBoolean("theme_switch", false);
            if (nightMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }

        // The theme is set before super.onCreate so the window is created with the game theme.
        setTheme(R.style.GameTheme);
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_loading);
        setTitle(getResources().getString(R.string.atom_smasher_title));
        ActionBar toolBar = getSupportActionBar();
        toolBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorGameTitle)));
        ads = new AdsHelper(this);

        // On the first show the loading screen and sign-in run. If a menu was already built,
        // possibly by an earlier instance since the flag is static, the flag is cleared so
        // showMainMenu builds this activity's layout again.
        if (!menuShown) {
            //Set up and start loading dialog
            final ImageView loadingPlayer = findViewById(R.id.loading_player);

            loadingPlayer.setX(-loadingPlayer.getWidth());
            mObjectAnimator = ObjectAnimator.ofFloat(loadingPlayer,
                    "rotation",
                    0,
                    50);
            // Rotates between 0 and 50 degrees and back, 500 ms each way, with no end.
            mObjectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            mObjectAnimator.setDuration(500L);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mObjectAnimator.start();

            //Sign in
            boolean userSignedOut = prefs.getBoolean("UserSignedOut", false);
            // Three paths. Without a last account and without opt-out, permissions are checked or
            // a silent sign-in is tried. With an account and no opt-out, games popups are attached
            // and the menu is shown. After an opt-out, the menu is shown without signing in.
            if (!userSignedOut && !isSignedIn()) {
                GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

                if (GoogleSignIn.hasPermissions(account, options.getScopeArray())) {
                    // Already signed in.
                    Games.getGamesClient(getBaseContext(), account)
                            .setViewForPopups(findViewById(android.R.id.content));
                    showMainMenu();
                } else {
                    GoogleSignInClient signInClient = GoogleSignIn.getClient(this, options);
                    Task<GoogleSignInAccount> task = signInClient.silentSignIn();
                    // The silent sign-in result is handed to SignInCompleteListener with this
                    // activity.
                    task.addOnCompleteListener(this, new SignInCompleteListener(this));
                }
            } else if (isSignedIn() && !userSignedOut) {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

                // Already signed in.
                Games.getGamesClient(getBaseContext(), account)
                        .setViewForPopups(findViewById(android.R.id.content));
                showMainMenu();
            } else {
                showMainMenu();
            }
        } else {
            menuShown = false;
            showMainMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the game screens stops the music, but a screen opened with skipPause set keeps
        // it; the flag is reset so it covers only one pause.
        if (!skipPause) {
            Intent intent = new Intent(this, BackgroundSoundService.class);
            stopService(intent);
        } else {
            skipPause = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean muted = prefs.getBoolean("mute_switch", false);

        // mute_switch defaults to false, so sound plays unless muted.
        if (!muted) {
            // Request audio focus for playback
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Focus changes are ignored; the listener exists only to make the request.
            AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                    return;
                }
            };

            am.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // Only the first entry of the running-process list is checked. A lower importance
            // value means more important, so values up to IMPORTANCE_FOREGROUND count as
            // foreground.
            if (appProcesses != null
                    && appProcesses.get(0).importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Intent intent = new Intent(this, BackgroundSoundService.class);
                startService(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Play does not set skipPause, so opening the game stops the menu music in onPause.
            case R.id.button_play:
                Intent intent = new Intent(this, MainAtomSmasher.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;

            case R.id.button_shop:
                skipPause = true;
                Intent shopIntent = new Intent(this, Shop.class);
                shopIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(shopIntent);
                break;

            case R.id.button_rules:
                skipPause = true;
                Intent rulesIntent = new Intent(this, Rules.class);
                rulesIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(rulesIntent);
                break;

            case R.id.button_highscore:
                // Without an account the menu is refreshed, which leaves this button disabled,
                // instead of opening the leaderboard.
                if (!isSignedIn()) {
                    showMainMenu();
                    break;
                }
                skipPause = true;
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .getLeaderboardIntent(getString(R.string.leaderboard_id))
                        .addOnSuccessListener(new IntentStarterListener(this));
                break;

            case R.id.button_achievements:
                // Unlike the highscore case, a toast explains the failure before the menu is
                // refreshed.
                if (!isSignedIn()) {
                    Toast.makeText(this, getResources().getString(R.string.google_play_games_services_error_fetching), Toast.LENGTH_LONG).show();
                    showMainMenu();
                    break;
                }
                skipPause = true;
                Games.getAchievementsClient(AtomSmasherUI.this, GoogleSignIn.getLastSignedInAccount(this))
                        .getAchievementsIntent()
                        .addOnSuccessListener(new IntentStarterListener(this));
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        //What to do on back clicked
        onBackPressed();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9006 is the request code used by signIn.
        if (requestCode == 9006) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount signedInAccount = result.getSignInAccount();
                Games.getGamesClient(getBaseContext(), signedInAccount)
                        .setViewForPopups(findViewById(android.R.id.content));
                showMainMenu();
            } else {
                String message = result.getStatus().getStatusMessage();
                // A fallback text is used when the status carries no message.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.sign_in_other_error);
                }

                new AlertDialog.Builder(this).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .setNegativeButton(getResources().getString(R.string.signin_other_error_dismiss_button),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Storing UserSignedOut makes later onCreate calls skip
                                        // automatic sign-in.
                                        Helpers.putBoolean(prefs, "UserSignedOut", true);
                                    }
                                })
                        .show();
                // The menu is shown right away, behind the dialog, whichever button is chosen.
                showMainMenu();
            }
        }
    }

    /**
     * Signed in means only that a last signed-in account exists.
     */
    public final boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    public final void showMainMenu() {
        // The layout, listeners and animations are created only on the first call; later calls
        // just refresh the button states below.
        if (!menuShown) {
            menuShown = true;
            setContentView(R.layout.activity_game_ui);

            Button playButton = findViewById(R.id.button_play);

            highscoreButton = findViewById(R.id.button_highscore);
            achievementsButton = findViewById(R.id.button_achievements);

            Button shopButton = findViewById(R.id.button_shop);
            Button rulesButton = findViewById(R.id.button_rules);

            playButton.setOnClickListener(this);
            highscoreButton.setOnClickListener(this);
            achievementsButton.setOnClickListener(this);
            shopButton.setOnClickListener(this);
            rulesButton.setOnClickListener(this);

            // Rocks the play button through 0, -3, 0, 3, 0 degrees over 3 s. It starts after a 15
            // s delay and repeats without end.
            ObjectAnimator playWiggle = ObjectAnimator.ofFloat(playButton,
                    "rotation",
                    new float[] { 0, -3, 0, 3, 0 });
            playWiggle.setRepeatMode(ObjectAnimator.RESTART);
            playWiggle.setDuration(3000L);
            playWiggle.setStartDelay(15000L);
            playWiggle.setRepeatCount(ObjectAnimator.INFINITE);
            playWiggle.start();

            // Null when onCreate went straight to the menu without the loading screen.
            if (mObjectAnimator != null) {
                mObjectAnimator.end();
            }
            playerImage = findViewById(R.id.player);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // The player starts 1.5 screen widths left and slides to 1.5 widths right over 5 s,
            // then back, forever. For example, a 1080 px width gives a range of -1620 to 1620.
            playerImage.setX(-width * 1.5f);

            ObjectAnimator playerSlide = ObjectAnimator.ofFloat(playerImage, "X",
                    width * 1.5f);
            playerSlide.setRepeatMode(ObjectAnimator.REVERSE);
            playerSlide.setRepeatCount(ObjectAnimator.INFINITE);
            playerSlide.setDuration(5000L);

            // Swings between 0 and 45 degrees, 1 s each way, alongside the slide.
            ObjectAnimator playerSwing = ObjectAnimator.ofFloat(playerImage, "rotation",
                    0, 45);
            playerSwing.setRepeatMode(ObjectAnimator.REVERSE);
            playerSwing.setDuration(1000L);
            playerSwing.setRepeatCount(ObjectAnimator.INFINITE);

            playerSlide.addListener(new PlayerAnimationListener(this));
            playerSlide.start();
            playerSwing.start();
        }
        // This runs on every call, so calling showMainMenu again after a sign-in change updates
        // which buttons can be used.
        if (isSignedIn()) {
            highscoreButton.setEnabled(true);
            achievementsButton.setEnabled(true);
        } else {
            highscoreButton.setEnabled(false);
            achievementsButton.setEnabled(false);
        }
    }
}
