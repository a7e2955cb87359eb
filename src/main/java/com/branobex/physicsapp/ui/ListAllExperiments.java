/*
 * Lists the app's physics experiments and filters them by tag search. onCreate sets the theme,
 * builds a fixed table pairing each localized experiment name with the class name of the activity
 * that runs it, and binds an adapter to the shared visibleNames list. A tap resolves the tapped
 * name back through that table and launches the matching activity. Each change to the search text
 * queries the Tags table, turns the matching tag IDs into experiment names, refills visibleNames
 * and notifies the adapter. An observer on the adapter then swaps between the list and a not-found
 * view.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.branobex.physicsapp.beschleunigung.MainBeschleunigung;
import com.branobex.physicsapp.doppelspalt.MainDoppelspalt;
import com.branobex.physicsapp.elektronenbeugung.MainElektronenbeugung;
import com.branobex.physicsapp.fadenstrahlrohr.MainFadenstrahlrohr;
import com.branobex.physicsapp.federpendel.MainFederpendel;
import com.branobex.physicsapp.fotoeffekt.MainFotoeffekt;
import com.branobex.physicsapp.generator.MainGenerator;
import com.branobex.physicsapp.impuls.MainImpuls;
import com.branobex.physicsapp.kreisbahn.MainKreisbahn;
import com.branobex.physicsapp.leiterschaukel.MainLeiterschaukel;
import com.branobex.physicsapp.leiterschleife.MainLeiterschleife;
import com.branobex.physicsapp.millikan.MainMillikan;
import com.branobex.physicsapp.ringversuch.MainRingversuch;
import com.branobex.physicsapp.transformator.MainTransformator;
import com.branobex.physicsapp.vektoren.MainVektoren;
import com.branobex.physicsapp.wellenwanne.MainWellenwanne;
import com.branobex.physicsapp.wurf.MainWurf;
import com.branobex.pro.physicsapp.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.LocaleHelper;
import unnamed.Helpers;
import unnamed.TagDatabaseHelper;

/**
 * Registered as the SearchView's query listener in onCreateOptionsMenu, so every edit of the
 * search field calls onQueryTextChange.
 */
public class ListAllExperiments extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public ListView listView;
    /**
     * Backing list of the adapter, shared by onCreate and onQueryTextChange; it starts empty, so
     * no experiment is shown until the query text changes.
     */
    public ArrayList<String> visibleNames = new ArrayList<>();
    /**
     * Built over visibleNames, so changes to that list only reach the screen through
     * notifyDataSetChanged.
     */
    public ArrayAdapter<String> adapter;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the activity attaches to
        // it, so resource lookups such as the experiment names go through the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls LocaleHelper.onAttach again with this activity whenever the configuration changes.
        LocaleHelper.onAttach(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The default of true means a missing key counts as a first run, which shows the network
        // error message and finishes the activity.
        if (prefs.getBoolean("FirstRun", true)) {
            Toast.makeText(this, getResources().getString(R.string.general_network_error), Toast.LENGTH_LONG).show();
            finish();
        }

        // From Android 10 on, the system dark setting decides; on older versions the stored
        // theme_switch preference picks dark or light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            if (prefs.getBoolean("theme_switch", false)) {
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
        // Only MODE_NIGHT_YES selects the launcher style; FOLLOW_SYSTEM on Android 10 and later
        // falls to AppTheme.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.AppTheme_Launcher);
        } else {
            setTheme(R.style.AppTheme);
        }

        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_all_experiments);

        listView = findViewById(R.id.listview);
        // Each row holds a display name and the fully qualified activity class name; the click
        // handler finds rows by name, so two experiments must not share a display string.
        final String[][] entries = {
                {getResources().getString(R.string.name_constant_acceleration), MainBeschleunigung.class.getName()},
                {getResources().getString(R.string.name_momentum), MainImpuls.class.getName()},
                {getResources().getString(R.string.name_springpendulum), MainFederpendel.class.getName()},
                {getResources().getString(R.string.name_vectors), MainVektoren.class.getName()},
                {getResources().getString(R.string.name_circularpath), MainKreisbahn.class.getName()},
                {getResources().getString(R.string.name_throw), MainWurf.class.getName()},
                {getResources().getString(R.string.name_rippleTank), MainWellenwanne.class.getName()},
                {getResources().getString(R.string.name_doubleslit_grid), MainDoppelspalt.class.getName()},
                {getResources().getString(R.string.name_photoelectriceffect), MainFotoeffekt.class.getName()},
                {getResources().getString(R.string.name_oildrop), MainMillikan.class.getName()},
                {getResources().getString(R.string.name_teltrontube), MainFadenstrahlrohr.class.getName()},
                {getResources().getString(R.string.name_electrondiffraction), MainElektronenbeugung.class.getName()},
                {getResources().getString(R.string.name_lorentzforce), MainLeiterschaukel.class.getName()},
                {getResources().getString(R.string.name_thomson), MainRingversuch.class.getName()},
                {getResources().getString(R.string.name_conductorloop), MainLeiterschleife.class.getName()},
                {getResources().getString(R.string.name_generator), MainGenerator.class.getName()},
                {getResources().getString(R.string.name_transformer), MainTransformator.class.getName()}};

        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, visibleNames);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Matches the tapped text case-insensitively against the table and stops at the
                // first hit; a name with no row does nothing.
                String s = listView.getItemAtPosition(position).toString();

                for (int i = 0; i != entries.length; i++) {
                    if (s.equalsIgnoreCase(entries[i][0])) {
                        try {
                            // The activity class is loaded by name through reflection; a
                            // ClassNotFoundException is only printed and nothing starts.
                            Intent intent = new Intent(getApplicationContext(), Class.forName(entries[i][1]));
                            // SINGLE_TOP keeps a second instance from stacking when the same
                            // experiment is already on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });

        listView.setAdapter(adapter);

        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(final String o1, final String o2) {
                return o1.compareTo(o2);
            }
        };
        // Sorts the backing list once here, alphabetically by String.compareTo, which is
        // case-sensitive; the list is still empty at this point.
        adapter.sort(comparator);
        // Automatic notification only covers changes made through the adapter's own methods, not
        // direct edits of visibleNames.
        adapter.setNotifyOnChange(true);

        // Registered after the sort, so it first runs on the first search; an empty result hides
        // the list and shows the not-found view.
        adapter.registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                if (adapter.getCount() < 1) {
                    listView.setVisibility(View.GONE);
                    findViewById(R.id.search_not_found_view).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.search_not_found_view).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menuSearch);

        SearchView searchView = (SearchView) searchItem.getActionView();
        // Non-iconified and expanded at once, so the search field is open as soon as the menu is
        // created.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);

        searchView.onActionViewExpanded();
        searchView.setQueryHint(getResources().getString(R.string.menu_hint_search));

        // The text field and close button are internal SearchView children found by their
        // framework ids; their text and hint are recolored white.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(Color.WHITE);

        int closeButtonId = getResources().getIdentifier("android:id/search_close_btn", null, null);
        ImageView imageView = searchView.findViewById(closeButtonId);
        // Clearing with submit=false still fires onQueryTextChange with an empty string, which
        // matches every tag and so lists all tagged experiments again.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("", false);
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Raises the SearchView's width limit to the full screen width in pixels so the field can
        // stretch across the action bar.
        searchView.setMaxWidth(metrics.widthPixels);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; filtering happens on each text
        // change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A helper and readable database are opened per keystroke and closed again once the cursor
        // is read.
        TagDatabaseHelper mDatabaseHelper = new TagDatabaseHelper(getBaseContext());
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();

        // The text is placed inside a quoted SQL literal, so single quotes are removed to keep it
        // from ending the literal; for example "Newton's" becomes "Newtons". Percent and
        // underscore still act as LIKE wildcards.
        newText = newText.replaceAll("'", "");
        // Selects the ID of every Tags row whose String column contains the text; with input
        // "Newtons" the clause is String LIKE '%Newtons%'.
        Cursor cursor = db.query("Tags", new String[]{"ID"}, Helpers.concat("String LIKE '%", newText, "%'"), null, null, null, null, null);
        ArrayList<Integer> list = new ArrayList<>();

        // Several tag rows can carry the same ID, so the list may hold duplicates.
        while (cursor.moveToNext()) {
            list.add(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
        }
        cursor.close();
        mDatabaseHelper.close();
        // Old results are dropped before the new names are added, so the list reflects only the
        // current query.
        visibleNames.clear();

        for (Integer i : list) {
            // Each tag ID from 1 to 17 stands for one experiment name from the table in onCreate;
            // any other ID adds nothing.
            switch (i) {
                case 15:
                    visibleNames.add(getResources().getString(R.string.name_vectors));
                    break;
                case 8:
                    visibleNames.add(getResources().getString(R.string.name_momentum));
                    break;
                case 2:
                    visibleNames.add(getResources().getString(R.string.name_doubleslit_grid));
                    break;
                case 13:
                    visibleNames.add(getResources().getString(R.string.name_thomson));
                    break;
                case 6:
                    visibleNames.add(getResources().getString(R.string.name_photoelectriceffect));
                    break;
                case 7:
                    visibleNames.add(getResources().getString(R.string.name_generator));
                    break;
                case 4:
                    visibleNames.add(getResources().getString(R.string.name_teltrontube));
                    break;
                case 10:
                    visibleNames.add(getResources().getString(R.string.name_lorentzforce));
                    break;
                case 12:
                    visibleNames.add(getResources().getString(R.string.name_oildrop));
                    break;
                case 14:
                    visibleNames.add(getResources().getString(R.string.name_transformer));
                    break;
                case 3:
                    visibleNames.add(getResources().getString(R.string.name_electrondiffraction));
                    break;
                case 16:
                    visibleNames.add(getResources().getString(R.string.name_rippleTank));
                    break;
                case 11:
                    visibleNames.add(getResources().getString(R.string.name_conductorloop));
                    break;
                case 1:
                    visibleNames.add(getResources().getString(R.string.name_constant_acceleration));
                    break;
                case 9:
                    visibleNames.add(getResources().getString(R.string.name_circularpath));
                    break;
                case 17:
                    visibleNames.add(getResources().getString(R.string.name_throw));
                    break;
                case 5:
                    visibleNames.add(getResources().getString(R.string.name_springpendulum));
                    break;
            }
        }

        // Removes duplicate names; for example IDs 8, 8 and 15 give two names. The new order
        // follows the HashSet's iteration, not the earlier alphabetical sort.
        HashSet<String> hashSet = new HashSet<>(visibleNames);

        visibleNames.clear();
        visibleNames.addAll(hashSet);

        //hier die Liste aktuallisieren
        adapter.notifyDataSetChanged();
        // Returning false lets the SearchView also apply its default handling for the change.
        return false;
    }
}
