/*
 * Lists the experiments for one school grade and opens the one tapped. onCreate reads the grade
 * from the launching intent's extras and fills two parallel arrays: display names from string
 * resources and the matching activity classes. It hands the names to ExperimentListAdapter for the
 * list view. onItemClick takes the tapped row's position, picks the class at the same index and
 * starts it through the context of the ConsentForm created in onCreate. The base context is
 * wrapped via LocaleHelper, and the Up arrow behaves like back.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.util.Objects;

import unnamed.ConsentForm;
import unnamed.ExperimentListAdapter;
import unnamed.LocaleHelper;

public class ChooseExperiment extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays "none" when the intent has no extras, which falls to the default branch and its single
     * error row.
     */
    public String grade = "none";
    /**
     * Built in onCreate from this activity; onItemClick uses just its context to start
     * experiments, so it must exist before any row is tapped.
     */
    public ConsentForm menuView;
    /**
     * Row labels; index i names the class at experimentClasses[i].
     */
    public String[] experimentNames;
    /**
     * Stays null for an unknown grade, which onItemClick checks before indexing.
     */
    public Class[] experimentClasses;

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
        super.setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_experiments);

        // Guarded because getSupportActionBar returns null when the activity has no action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        menuView = new ConsentForm(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // If extras exist but hold no "grade" key, getString returns null and requireNonNull
            // below throws a NullPointerException.
            grade = extras.getString("grade");
        }

        // Grades are matched by exact string. "EF" yields six experiments, "Q1.1" six and "Q1.2"
        // five, each name lined up with its class by position. For example, in "Q1.1" the row at
        // index 3 is the oil-drop name and opens MainMillikan.
        switch (Objects.requireNonNull(grade)) {
            case "EF":
                experimentNames = new String[]{getResources().getString(R.string.name_constant_acceleration),
                        getResources().getString(R.string.name_momentum),
                        getResources().getString(R.string.name_springpendulum),
                        getResources().getString(R.string.name_vectors),
                        getResources().getString(R.string.name_circularpath),
                        getResources().getString(R.string.name_throw)};

                experimentClasses = new Class[]{MainBeschleunigung.class,
                        MainImpuls.class,
                        MainFederpendel.class,
                        MainVektoren.class,
                        MainKreisbahn.class,
                        MainWurf.class};

                break;
            case "Q1.1":
                experimentNames = new String[]{getResources().getString(R.string.name_rippleTank),
                        getResources().getString(R.string.name_doubleslit_grid),
                        getResources().getString(R.string.name_photoelectriceffect),
                        getResources().getString(R.string.name_oildrop),
                        getResources().getString(R.string.name_teltrontube),
                        getResources().getString(R.string.name_electrondiffraction)};

                experimentClasses = new Class[]{MainWellenwanne.class,
                        MainDoppelspalt.class,
                        MainFotoeffekt.class,
                        MainMillikan.class,
                        MainFadenstrahlrohr.class,
                        MainElektronenbeugung.class};

                break;

            case "Q1.2":
                experimentNames = new String[]{getResources().getString(R.string.name_lorentzforce),
                        getResources().getString(R.string.name_thomson),
                        getResources().getString(R.string.name_conductorloop),
                        getResources().getString(R.string.name_generator),
                        getResources().getString(R.string.name_transformer)};

                experimentClasses = new Class[]{MainLeiterschaukel.class,
                        MainRingversuch.class,
                        MainLeiterschleife.class,
                        MainGenerator.class,
                        MainTransformator.class};
                break;

            default:
                // Any other grade gets one error label and no classes, so the list shows one row
                // that opens nothing.
                experimentNames = new String[]{"Something went wrong!"};
        }

        // The adapter receives just the names; classes are looked up at click time.
        ExperimentListAdapter adapter = new ExperimentListAdapter(this, experimentNames);

        ListView listView = findViewById(R.id.exp_menu);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes experimentClasses directly, which relies on both arrays having the
        // same order and length. The error row of an unknown grade has no class and opens nothing.
        if (experimentClasses == null) return;
        Intent intent = new Intent(menuView.getContext(), experimentClasses[position]);
        // setFlags replaces any earlier flags. With SINGLE_TOP, if the chosen experiment is
        // already on top of the task, that instance gets onNewIntent instead of a new copy being
        // created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        menuView.getContext().startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
