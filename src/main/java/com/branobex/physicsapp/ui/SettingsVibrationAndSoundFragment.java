/*
 * Loads the vibration and sound preferences from R.xml.pref_vibration_sound, whose defaults
 * MainActivity writes at startup with setDefaultValues.
 */
package com.branobex.physicsapp.ui;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.branobex.pro.physicsapp.R;

public class SettingsVibrationAndSoundFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_vibration_sound, rootKey);
    }
}
