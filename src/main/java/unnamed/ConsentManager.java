package unnamed;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

/**
 * The ads consent state: "PERSONALIZED", "NON_PERSONALIZED" or "UNKNOWN" (not asked yet), stored
 * under "consent_status". The intro's consent slide sets it.
 */
public class ConsentManager extends View {

    public static boolean personalizedAds = false;

    public ConsentManager(Context context) {
        super(context);
    }

    public String getConsentStatus() {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("consent_status", "UNKNOWN");
    }

    public void setConsentStatus(boolean personalized) {
        personalizedAds = personalized;
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                .putString("consent_status", personalized ? "PERSONALIZED" : "NON_PERSONALIZED").apply();
    }
}
