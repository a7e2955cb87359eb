/*
 * Builds the appearance screen from R.xml.pref_appearance and attaches change listeners. A
 * language change shows a restart toast and sets SettingsActivity.languageChanged, which triggers
 * the restart when the user leaves settings. In the paid build the personalized-ads category is
 * hidden. In the free build its summary reflects ConsentManager's status, and a click clears the
 * static ConsentManager.personalizedAds flag. The theme switch is hidden from API 29 on. Below
 * that, it applies night mode immediately.
 */
package com.branobex.physicsapp.ui;

import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.branobex.pro.physicsapp.R;

import unnamed.ConsentManager;

public class SettingsAppearanceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        setPreferencesFromResource(R.xml.pref_appearance, s);

        /*
         * Warn that a language change needs a restart
         */
        ListPreference langPref = (ListPreference) findPreference("language_list");
        langPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true lets the new language value be saved; SettingsActivity acts on
                // the flag in onBackPressed.
                Toast.makeText(getContext(), getResources().getString(R.string.settings_warning_restart), Toast.LENGTH_LONG).show();
                SettingsActivity.languageChanged = true;
                return true;
            }
        });

        SwitchPreference firebase_enable = findPreference("firebase_switch");
        if (firebase_enable != null) {
            firebase_enable.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (((Boolean) newValue) == true) {
                        getContext();
                    } else {
                        getContext();
                    }
                    // Returning true stores the switch's new value.
                    return true;
                }
            });
        }

        /*
         * Consent state for the ads settings
         */
        ConsentManager consentManager = new ConsentManager(getContext());

        /*
         * Hide Personalized Ads category in the Settings if the app is the paid version
         */
        boolean isPaid = getResources().getBoolean(R.bool.isPaid);
        // The paid build hides the whole ads category; the free build below fills in its summary
        // and click action.
        if (isPaid) {
            PreferenceCategory ad_category = (PreferenceCategory) findPreference("personalized_ads_category");
            if (ad_category != null) {
                ad_category.setVisible(false);
            }
        }
        if (!isPaid) {
            Preference personalized_ads_disable = findPreference("personalized_ads");
            // The consent status is compared as a string. Any value other than the three cases
            // keeps the summary from the XML.
            switch (consentManager.getConsentStatus()) {
                case "PERSONALIZED":
                    // The summary format string receives the localized status label as its single
                    // argument.
                    personalized_ads_disable.setSummary(getResources().getString(R.string.personalized_ads_summary, getResources().getString(R.string.settings_ads_personalized)));
                    break;

                case "NON_PERSONALIZED":
                    personalized_ads_disable.setSummary(getResources().getString(R.string.personalized_ads_summary, getResources().getString(R.string.settings_ads_non_personalized)));
                    break;
                case "UNKNOWN":
                    personalized_ads_disable.setSummary(getResources().getString(R.string.personalized_ads_summary, getResources().getString(R.string.settings_ads_unknown_personalized)));
                    break;
            }

            /*
             * Disable Personalized Ads
             */
            personalized_ads_disable.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The click only clears the static flag; returning true marks the click as
                    // handled.
                    ConsentManager.personalizedAds = false;
                    return true;
                }
            });
        }

        /*
         * Hide the appearance category if system supports dark theme out of the box
         * Enable if not
         */
        if (Build.VERSION.SDK_INT >= 29) {
            // From API 29 MainActivity follows the system night mode, so a manual theme switch
            // would have no effect and is hidden.
            PreferenceCategory appearance_category = (PreferenceCategory) findPreference("pref_appearance_category");
            if (appearance_category != null) {
                appearance_category.setVisible(false);
            }
        } else {
            SwitchPreference theme_switch = (SwitchPreference) findPreference("theme_switch");
            theme_switch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The night mode is applied at once. Returning true saves "theme_switch",
                    // which MainActivity reads on its next onCreate below API 29.
                    if (((Boolean) newValue) == true) {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    }
                    return true;
                }
            });
        }
    }
}
