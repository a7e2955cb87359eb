/*
 * Shows the Atom Smasher rules with the game's title bar colour and a banner ad added to the rules
 * layout. The locale is applied when the base context is attached and again on configuration
 * changes. Pausing always stops the background music, and the up button acts like back.
 */
package com.branobex.physicsapp.minigame;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.branobex.physicsapp.tools.BackgroundSoundService;
import com.branobex.pro.physicsapp.R;

import unnamed.AdsHelper;
import unnamed.LocaleHelper;

public class Rules extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context base) {
        // Applying the locale before attaching makes the rules text resolve in the chosen
        // language.
        Context configContext = LocaleHelper.applyLocale(base);
        super.attachBaseContext(configContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.GameTheme);
        setContentView(R.layout.activity_rules);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.atom_smasher_title));
        ActionBar toolBar = getSupportActionBar();
        toolBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorGameTitle)));
        AdsHelper ads = new AdsHelper(this);
        LinearLayout layout = findViewById(R.id.layout_rules);
        // The ad view is appended after the existing children of the rules layout.
        layout.addView(ads.getAdView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music stops whenever this screen pauses, for example on returning to the menu. The
        // menu's onResume starts it again when the app is not muted.
        Intent intent = new Intent(this, BackgroundSoundService.class);
        stopService(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back and reports the event as handled.
        onBackPressed();
        return true;
    }
}
