/*
 * Checks in the background whether the store listing shows a newer version than the built-in one,
 * and offers an update dialog on the UI thread. doInBackground fetches the app's listing page with
 * jsoup. It takes the sibling text of elements whose own text contains "Current Version".
 * onPostExecute compares the result with the built-in version and with a version the user chose to
 * skip, which is read from shared preferences. The dialog's buttons go to UpdateClickListener and
 * VersionDismissListener, both given this task.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.branobex.pro.physicsapp.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UpdateChecker extends AsyncTask<Void, Void, String> {
    @SuppressLint("StaticFieldLeak")
    public Activity activity;

    public UpdateChecker(Activity act) {
        activity = act;
    }

    /**
     * Removes the dots and parses the rest as one integer, so "1.7.4" gives 174. Text that is not
     * numeric, such as "Varies with device", gives 0, which is never offered.
     */
    public final int parseVersion(String versionString) {
        try {
            return Integer.parseInt(versionString.replace(".", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String doInBackground(Void... voids) {

        try {
            // Uses a 30-second timeout; an IOException is printed and yields null, which
            // onPostExecute ignores.
            Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.branobex.pro.physicsapp&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
            String newVersion = null;
            if (doc != null) {
                Elements allElements = doc.getElementsContainingOwnText("Current Version");

                for (Element found : allElements) {
                    if (found.siblingElements() != null) {
                        Elements foundElements = found.siblingElements();
                        for (Object o : foundElements) {
                            // Overwritten for each sibling, so the last sibling of the last match
                            // wins; with no match the result stays null.
                            newVersion = ((Element) o).text();
                        }
                    }
                }
            }

            return newVersion;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Defaults to 0 when unset, which equals only the parse result of non-numeric text.
        int doNotCheckVersion = preferences.getInt("DoNotCheckThisVersion", 0);


        // Shows the dialog only for a non-empty result that parses higher than the built-in
        // version and differs from the skipped one. Because parsing only drops dots, "1.7.5" gives
        // 175 and passes, while "1.8" gives 18 and shows nothing.
        if (s != null && !s.isEmpty() && parseVersion("1.7.4") < parseVersion(s) && parseVersion(s) != doNotCheckVersion) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder
                    .setTitle(activity.getResources().getString(R.string.update_dialog_title))
                    .setMessage(activity.getResources().getString(R.string.update_dialog_message))
                    .setPositiveButton(activity.getResources().getString(R.string.update_positive_button),
                            new UpdateClickListener(this))
                    .setNegativeButton(activity.getResources().getString(R.string.update_negative_button),
                            new VersionDismissListener(this, preferences, s));
            AlertDialog alert = builder.create();
            alert.show();

        }
    }
}
