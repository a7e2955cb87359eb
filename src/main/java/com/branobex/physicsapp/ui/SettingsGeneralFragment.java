/*
 * Loads the top-level settings screen from R.xml.pref_headers; SettingsActivity puts it in its
 * container first on a fresh start.
 */
package com.branobex.physicsapp.ui;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.branobex.pro.physicsapp.R;

public class SettingsGeneralFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_headers, rootKey);
    }
}
