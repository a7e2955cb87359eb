/*
 * Hosts the settings fragments in R.id.settings_container, with its context wrapped in
 * LocaleHelper's locale. It opens on the general screen. Both Up navigation and Back go through
 * onBackPressed. There, if the appearance screen set the static languageChanged flag, MainActivity
 * is restarted in a fresh task so the new locale takes effect.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branobex.pro.physicsapp.R;

import unnamed.LocaleHelper;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Set by the language preference listener in SettingsAppearanceFragment and cleared once
     * onBackPressed has restarted MainActivity.
     */
    public static boolean languageChanged = false;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.wrap(SettingsActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_settings);

        getSupportActionBar().setTitle(R.string.menu_settings);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Display the fragment as the main content.
        if (savedInstanceState == null) {
            // Added only on a fresh create; after recreation the fragment manager restores the
            // existing fragment, so no duplicate is stacked.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsGeneralFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        if (languageChanged) {
            /*
             * Open MainActivity and close the SettingsActivity
             * The new localisation will be used after that
             */
            final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, this one
            // included, so MainActivity is rebuilt with the new locale.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            languageChanged = false;
        }
        super.onBackPressed();
    }
}
