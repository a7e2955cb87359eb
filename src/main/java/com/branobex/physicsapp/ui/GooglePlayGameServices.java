/*
 * Settings screen for signing in to and out of Google Play Games. onCreate checks whether the last
 * signed-in account holds the games sign-in scopes. It then shows either the sign-in or the
 * sign-out button, registering this activity as the click listener for the visible one. A sign-in
 * tap starts the Google sign-in flow for a result. onActivityResult records success under
 * "UserSignedOut" in the default shared preferences and recreates the activity so onCreate redraws
 * the buttons; on failure it shows the message in a dialog. Sign-out asks the client to sign out
 * and sets the same flag to true.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.branobex.pro.physicsapp.R;

import unnamed.LocaleHelper;
import unnamed.SignOutCompleteListener;

public class GooglePlayGameServices extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code that ties the sign-in intent started in onClick to its result in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 0;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {

                GoogleSignInAccount signedInAccount = result.getSignInAccount();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                prefs.edit().putBoolean("UserSignedOut", false).apply();

                // recreate reruns onCreate, where the new account passes the scope check and the
                // sign-out button shows.
                recreate();
            } else {
                String message = result.getStatus().getStatusMessage();
                // A missing or empty status message is replaced by a localized generic error so
                // the dialog has text.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.sign_in_other_error);
                }
                new AlertDialog.Builder(this).setMessage(message)
                        .setNeutralButton(android.R.string.ok, null).show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ButtonSignInGoogle:
                // The same DEFAULT_GAMES_SIGN_IN options are used for sign-in, sign-out and the
                // scope check in onCreate, so all three refer to one client configuration.
                GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
                GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);
                startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
                break;
            case R.id.sign_out_button:
                GoogleSignInClient signOutClient = GoogleSignIn.getClient(this,
                        GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
                // signOut runs asynchronously and SignOutCompleteListener gets its completion,
                // while the preference flag below is written at once, before that completion.
                signOutClient.signOut().addOnCompleteListener(this, new SignOutCompleteListener(this));
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                prefs.edit().putBoolean("UserSignedOut", true).apply();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme follows the app-wide night mode and is chosen before setContentView so the
        // layout inflates with it.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            super.setTheme(R.style.AppTheme_Launcher);
        } else {
            super.setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_preferences_google_play_games);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(this.getResources().getString(R.string.menu_settings));

        final GoogleSignInOptions signInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        final GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);

        SignInButton signInButton = findViewById(R.id.ButtonSignInGoogle);

        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            signInButton.setColorScheme(SignInButton.COLOR_DARK);
        }

        Button signOut = findViewById(R.id.sign_out_button);

        // With no signed-in account or missing games scopes this is false and the sign-in button
        // shows.
        if (GoogleSignIn.hasPermissions(acct, signInOptions.getScopeArray())) {
            signInButton.setVisibility(View.GONE);
            signOut.setVisibility(View.VISIBLE);
            signOut.setOnClickListener(this);
        } else {
            signInButton.setVisibility(View.VISIBLE);
            signInButton.setOnClickListener(this);
            signOut.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
