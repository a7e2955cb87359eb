/*
 * Common base for experiment screens. It passes the base context through LocaleHelper.applyLocale,
 * calls the helper again after configuration changes, and adds one to a counter in the default
 * shared preferences on every creation. It also supplies the experiment options menu, whose items
 * open an info screen, share the screen title through a chooser, or show and hide the fragment in
 * fragment_control.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.branobex.physicsapp.ui.ExperimentInfo;
import com.branobex.pro.physicsapp.R;

public abstract class BaseExperimentActivity extends AppCompatActivity{

    @Override
    public void attachBaseContext(Context base) {
        // Done at attach time so that resources read later, such as menu titles and share strings,
        // come through the returned context.
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after super so the activity already holds the new configuration; the context it
        // returns is not used here.
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        // A first launch reads the default 0 and stores 1. onCreate also runs when the activity is
        // recreated, so recreations count too; apply() saves asynchronously.
        int playedExperimentsCount = sharedPreferences.getInt("playedExperimentsCount",0);
        sharedPreferences.edit().putInt("playedExperimentsCount", ++playedExperimentsCount).apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu_experiment, menu);
        MenuItem infoItem = menu.findItem(R.id.menuInfo);
        // The info item is only forced visible when the isPaid boolean resource is true; otherwise
        // it keeps the visibility from the menu resource.
        if(getResources().getBoolean(R.bool.isPaid)){
            infoItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuInfo:
                Intent infoIntent = new Intent(this, ExperimentInfo.class);
                startActivityForResult(infoIntent, 100);
                return true;
            case R.id.menuShare:
                // The experiment name is the action bar title, so the action bar must exist and
                // its title must be a String for this cast to work.
                String experimentName = (String) getSupportActionBar().getTitle();
                // Launch share menu
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
                // share_message is formatted with two arguments: the experiment name and the store
                // page address.
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.share_message, experimentName,
                                "https://play.google.com/store/apps/details?id=com.branobex.pro.physicsapp"));
                this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_chooser_title)));

                Bundle bundle = new Bundle();
                bundle.putString("CLASS_NAME", this.getClass().getSimpleName());
                return true;
            case R.id.menuVisibility:
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment videoFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_control);
                // With no fragment in fragment_control nothing changes, yet the item is still
                // reported as handled.
                if(videoFragment != null) {
                    if (videoFragment.isHidden()) {
                        transaction.show(videoFragment).commit();
                        // The item then offers the opposite action: after showing it reads hide,
                        // after hiding it reads show.
                        item.setIcon(R.drawable.ic_hide_24dp).setTitle(R.string.menu_hide);
                    } else {
                        transaction.hide(videoFragment).commit();
                        item.setIcon(R.drawable.ic_show_24dp).setTitle(R.string.menu_show);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("CLASS_NAME", this.getClass().getSimpleName());
                    }
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
