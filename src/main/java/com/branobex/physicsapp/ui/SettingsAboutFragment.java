/*
 * Shows the about preference screen and fills in fixed flavor and version summaries. If the XML
 * lacks either key, that preference is left unchanged.
 */
package com.branobex.physicsapp.ui;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.branobex.pro.physicsapp.R;

public class SettingsAboutFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.pref_about, rootKey);
        Preference flavor = findPreference("about_flavor");
        if (flavor != null) {
            flavor.setSummary("pro");
        }
        Preference version = findPreference("about_version");
        if (version != null) {
            // The version text shows version code 43, which MainActivity also stores as
            // "lastVersionInstalled".
            version.setSummary("1.7.4 (43)");
        }
    }
}
