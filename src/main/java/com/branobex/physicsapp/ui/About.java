/*
 * Displays the about text, an HTML string resource, in a text view whose links can be tapped. The
 * context is wrapped by LocaleHelper so the text resolves in the chosen language, and the toolbar
 * Up arrow acts as a back press.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branobex.pro.physicsapp.R;

import unnamed.LocaleHelper;

public class About extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in force before any view is inflated.
        super.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(this.getResources().getString(R.string.menu_settings));
        setContentView(R.layout.activity_info);
        TextView t = findViewById(R.id.info);
        t.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.textSize));
        t.setMovementMethod(LinkMovementMethod.getInstance());
        // API 24 and later take a flags argument; legacy mode parses the markup the same way the
        // one-argument form does on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            t.setText(Html.fromHtml(getString(R.string.preferences_text_about), Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            t.setText(Html.fromHtml(getString(R.string.preferences_text_about)));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
