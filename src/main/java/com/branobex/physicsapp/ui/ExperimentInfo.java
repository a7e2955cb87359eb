/*
 * Shows a scrolling list of physics formulas and their units for whichever experiment screen
 * started this activity. onCreate reads the calling activity's class name and strips a fixed
 * prefix. A switch on the rest picks how many FormulaTextView objects to build and fills each
 * index, through Helpers.setLabel or setDisplayText. It then adds a bold description card and
 * wraps each formula view in its own CardView, appending them in index order. attachBaseContext
 * wraps the context with LocaleHelper before any resource is read, and the up arrow enabled in
 * onCreate leads to onSupportNavigateUp, which goes back.
 */
package com.branobex.physicsapp.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.branobex.pro.physicsapp.R;

import unnamed.FormulaTextView;
import unnamed.LocaleHelper;
import unnamed.Helpers;

/**
 * Holds no fields; all per-screen state lives in locals of onCreate and is handed to the views it
 * builds.
 */
public class ExperimentInfo extends AppCompatActivity {
    /**
     * Builds one styled card per formula view; onCreate asks for exactly TEXTVIEWS_COUNT cards so
     * that cards[i] can hold formulas[i] for every index used in the final loop.
     */
    public final CardView[] createCardViews(int textViews) {
        // A count of zero gives an empty array and a negative count throws
        // NegativeArraySizeException; onCreate only passes counts from 1 to 21.
        CardView[] array = new CardView[textViews];
        for (int i = 0; i < textViews; i++) {
            array[i] = new CardView(this);
            // Elevation and corner radius are both passed as 8; CardView reads these float
            // arguments as pixels, so the look changes with screen density.
            array[i].setCardElevation(8);
            array[i].setRadius(8);
        }
        return array;
    }

    /**
     * Creates fresh FormulaTextView objects on each call, bound to this activity as their context.
     * A view can belong to only one parent, so every screen build needs its own set rather than a
     * shared one.
     */
    public final FormulaTextView[] createFormulaViews(int textViews) {
        FormulaTextView[] array = new FormulaTextView[textViews];
        for (int i = 0; i < textViews; i++) {
            array[i] = new FormulaTextView(this);
            // Every formula view starts with text size 20; what unit FormulaTextView gives that
            // number is decided by its own code.
            array[i].setTextSize(20);
        }
        return array;
    }

    /**
     * Runs before onCreate, so the context passed to super is the one that getResources and every
     * getString call below read from.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        // super.attachBaseContext must receive the wrapped context exactly once; handing it the
        // plain newBase would make all strings in this screen come from the unwrapped
        // configuration.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform requires the super call; skipping it throws SuperNotCalledException.
        super.onConfigurationChanged(newConfig);
        // The value returned by wrap is not stored, and the views built in onCreate are left as
        // they are; this method neither calls onCreate nor recreates the activity.
        LocaleHelper.wrap(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first so the AppCompat delegate and its action bar exist before
        // getSupportActionBar is used.
        super.onCreate(savedInstanceState);
        // The return value is used directly, so the theme must supply an action bar. The up arrow
        // shown here is answered by onSupportNavigateUp below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is read through the wrapped base context, so it follows the same locale choice
        // as every other label on the screen.
        setTitle(getResources().getString(R.string.menu_formulas));
        // The layout must be set before findViewById below; before this call the lookup finds
        // nothing and returns null.
        setContentView(R.layout.activity_experiment_info);

        // Every card is appended to this container in order: first the description card, then one
        // card per formula. As a LinearLayout it gives its children LinearLayout.LayoutParams,
        // which the margin cast at the end relies on.
        LinearLayout momInnerScrollView = findViewById(R.id.layout_scrollview);

        // Left without an initializer; Java accepts the later read only because every branch of
        // the switch, default included, assigns it.
        FormulaTextView[] formulas;
        // Must always equal formulas.length, because the final loop indexes both formulas and
        // cards with it. It starts at 1 to match the one view made in the default branch; a case
        // that set a larger count than the array it builds would throw
        // ArrayIndexOutOfBoundsException in that loop.
        int TEXTVIEWS_COUNT = 1;

        // This screen must be started for a result; otherwise getCallingActivity returns null and
        // this call throws NullPointerException.
        String shortClassName = getCallingActivity().getShortClassName();
        // replaceFirst treats its first argument as a regular expression, so each "." in the
        // prefix matches any character. What remains must equal a case label exactly, case
        // included. For example, "com.branobex.physicsapp.impuls.MainImpuls" leaves
        // "impuls.MainImpuls". Any other remainder falls through to default.
        switch (shortClassName.replaceFirst("com.branobex.physicsapp.", "")) {

            // Each case follows one pattern: set the count, build that many views, fill indices 0
            // to count minus 1. In every case a symbols_and_units heading sits between the
            // formulas and the unit lines, and cards are shown in index order.
            case "beschleunigung.MainBeschleunigung":
                // Indices 0 to 2 hold formulas, 3 the heading and 4 to 7 the units, which gives 8
                // views.
                TEXTVIEWS_COUNT = 8;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                // Each call gets a label resource id, a new empty StringBuilder, a markup string
                // and the target view. Adjacent literals joined with + form one constant string,
                // and each \\ in the source becomes a single backslash at run time, so the text
                // holds TeX-style commands between $ and $$ delimiters.
                Helpers.setLabel(this, R.string.exp_way, new StringBuilder(),
                        " $(v \\neq const.)$" + " $$\\vec s = \\frac{1}{2} \u22c5 \\vec a \u22c5 t^2$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        " $(v \\neq const.)$" + " $$\\vec v = \\vec a \u22c5 t$$", formulas[1]);

                // Uses the same exp_velocity label as index 1; the two rows differ only in the
                // constant-velocity condition and in the formula.
                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        " $(v = const.)$" + " $$\\vec v = \\frac{\\vec s}{t}$$", formulas[2]);

                // The heading uses setDisplayText with the resource string alone, with no formula
                // after it; its index marks where the formulas end and the units begin.
                formulas[3].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_acceleration, new StringBuilder(),
                        "$$[\\vec a] = \\frac{m}{s^2}$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_time, new StringBuilder(),
                        "$$[t] = s$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$[\\vec v] = \\frac{m}{s}$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_way, new StringBuilder(),
                        "$$[\\vec s] = m$$", formulas[7]);

                break;

            case "impuls.MainImpuls":
                // Indices 0 to 4 hold formulas, 5 the heading and 6 to 9 the units.
                TEXTVIEWS_COUNT = 10;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.name_momentum, new StringBuilder(),
                        "$$\\vec p = m \u22c5 \\vec v$$", formulas[0]);

                // Rows 1 to 4 join two resource strings with " (" and ")" at run time before the
                // formula, so both parts follow the current locale while the formula text stays
                // fixed.
                formulas[1].setDisplayText(getResources().getString(R.string.velocity_after_crash) +
                        " (" + getResources().getString(R.string.exp_elastic_collision) + ")" +
                        "$$\\vec v_1' = \\frac{\\vec v_1 (m_1 - m_2) + 2m_2 \\vec v_2}{m_1 + m_2}$$");

                formulas[2].setDisplayText(getResources().getString(R.string.velocity_after_crash) +
                        " (" + getResources().getString(R.string.exp_elastic_collision) + ")" +
                        "$$\\vec v_2' = \\frac{\\vec v_2(m_2 - m_1) + 2m_1 \\vec v_1}{m_1 + m_2}$$");

                // For the inelastic case both bodies end with one shared velocity, so this row
                // shows v1' and v2' as equal.
                formulas[3].setDisplayText(getResources().getString(R.string.velocity_after_crash) +
                        " (" + getResources().getString(R.string.exp_inelastic_collision) + ")" +
                        "$$\\vec v_1' = \\vec v_2' = \\frac{m_1 \\vec v_1 + m_2 \\vec v_2}{m_1 + m_2}$$");

                formulas[4].setDisplayText(getResources().getString(R.string.exp_energy) +
                        " (" + getResources().getString(R.string.exp_inelastic_collision) + ")" +
                        "$$\\Delta E = \\frac{1}{2}\u22c5\\frac{m_1 \u22c5 m_2}{m_1 + m_2}\u22c5(\\vec v_1 - \\vec v_2)^2$$");

                formulas[5].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_mass, new StringBuilder(),
                        "$$[m] = kg$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$[\\vec v] = \\frac{m}{s}$$", formulas[7]);

                Helpers.setLabel(this, R.string.name_momentum, new StringBuilder(),
                        "$$[\\vec p] = kg \u00b7 \\frac{m}{s} = N \u00b7 s$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_energy, new StringBuilder(),
                        "$$[E] = J$$", formulas[9]);

                break;

            case "federpendel.MainFederpendel":
                // Indices 0 to 4 hold formulas, 5 the heading and 6 to 13 the units, which gives
                // 14 views.
                TEXTVIEWS_COUNT = 14;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_force, new StringBuilder(),
                        "$$\\vec F = m \u22c5 \\vec a$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_angular_velocity, new StringBuilder(),
                        "$$\\vec \\omega = \\sqrt{\\frac{D}{m}}$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_period, new StringBuilder(),
                        "$$T = 2 \u22c5 \\pi \u22c5 \\sqrt{\\frac{m}{D}}$$", formulas[2]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$\\vec v(t) = \\hat u \u22c5 \\vec \\omega \u22c5 cos(\\vec \\omega \u22c5 t)$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_acceleration, new StringBuilder(),
                        "$$\\vec a(t) = -\\hat u \u22c5 \\vec \\omega^2 \u22c5 sin(\\vec \\omega \u22c5 t)$$", formulas[4]);

                formulas[5].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_mass, new StringBuilder(),
                        "$$[m] = kg$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_spring_constant, new StringBuilder(),
                        "$$[D] = \\frac{N}{m} = \\frac{kg}{s^2}$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_amplitude, new StringBuilder(),
                        "$$[\\hat u] = m$$", formulas[8]);

                // One row covers two quantities that share the unit s; its label is built from two
                // resource strings joined by " / " instead of going through setLabel.
                formulas[9].setDisplayText(getResources().getString(R.string.exp_time) + " / " +
                        getResources().getString(R.string.exp_period) +
                        "$$[t] / [T] = s$$");

                Helpers.setLabel(this, R.string.exp_force, new StringBuilder(),
                        "$$[\\vec F] = kg \u00b7 \\frac{m}{s^2} = N$$", formulas[10]);

                Helpers.setLabel(this, R.string.exp_angular_velocity, new StringBuilder(),
                        "$$[\\vec \\omega] = \\frac{1}{s}$$", formulas[11]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$[\\vec v] = \\frac{m}{s}$$", formulas[12]);

                Helpers.setLabel(this, R.string.exp_acceleration, new StringBuilder(),
                        "$$[\\vec a] = \\frac{m}{s^2}$$", formulas[13]);

                break;

            case "vektoren.MainVektoren":
                // The smallest case: two formulas at 0 and 1, the heading at 2, and one combined
                // line at 3.
                TEXTVIEWS_COUNT = 4;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_vector_total, new StringBuilder(),
                        "$$\\vec c = \\sqrt{\\vec a ^ 2 + \\vec b ^ 2 + 2 \u22c5 \\vec a \u22c5 \\vec b \u22c5 cos(\\alpha)}$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_angle_between_vectors, new StringBuilder(),
                        "$$cos(\\alpha)  = \\frac{\\vec a \u22c5 \\vec b}{\\vert \\vec a \\vert \u22c5 \\vert \\vec b \\vert}$$", formulas[1]);

                formulas[2].setDisplayText(getResources().getString(R.string.symbols_and_units));

                // The single row at index 3 chains four resource strings and two display formulas;
                // the trailing semicolon sits on its own line.
                formulas[3].setDisplayText(getResources().getString(R.string.name_vectors) + ", " +
                        getResources().getString(R.string.exp_example) + "$$[\\vec F] / [\\vec v] / [\\vec a]$$" +
                        getResources().getString(R.string.exp_vectorial_unit_physical_quantity) + ", " +
                        getResources().getString(R.string.exp_example) + "$$[N] / [\\frac{m}{s}] / [\\frac{m}{s^2}]$$")
                ;

                break;

            case "kreisbahn.MainKreisbahn":
                // Indices 0 to 2 hold formulas, 3 the heading and 4 to 8 the units.
                TEXTVIEWS_COUNT = 9;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_frequency, new StringBuilder(),
                        "$$f = \\frac{1}{T}$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_angular_velocity, new StringBuilder(),
                        "$$\\vec \\omega = \\frac{2\\pi}{T}$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_tangential_velocity, new StringBuilder(),
                        "$$\\vec v = \\vec \\omega \u22c5 r$$", formulas[2]);

                formulas[3].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_radius, new StringBuilder(),
                        "$$[r] = m$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_period, new StringBuilder(),
                        "$$[T] = s$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_angular_velocity, new StringBuilder(),
                        "$$[\\vec \\omega] = \\frac{1}{s}$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_tangential_velocity, new StringBuilder(),
                        "$$[\\vec v] = \\frac{m}{s}$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_frequency, new StringBuilder(),
                        "$$[f] = \\frac{1}{s} = Hz$$", formulas[8]);

                break;

            case "wurf.MainWurf":
                // Two sub-headings split the formulas: index 0 opens the rows for a launch angle
                // other than zero (1 to 6), index 7 opens those for zero (8 to 12). The heading is
                // at 13 and the units fill 14 to 18, which gives 19 views.
                TEXTVIEWS_COUNT = 19;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                formulas[0].setDisplayText("$\\alpha \\neq 0\u00b0$:");

                Helpers.setLabel(this, R.string.exp_duration, new StringBuilder(),
                        " $ (\\alpha \\neq 0\u00b0)$" +
                                " $$t_{Total} = \\frac{2 \u22c5 \\vec v_0 \u22c5 sin(\\alpha)}{\\vec a}$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_range, new StringBuilder(),
                        " $ (\\alpha \\neq 0\u00b0)$" +
                                " $$x_{Total} = \\frac{\\vec v_0^2 \u22c5 sin(2 \u22c5 \\alpha)}{\\vec a}$$", formulas[2]);

                Helpers.setLabel(this, R.string.exp_max_height, new StringBuilder(),
                        " $ (\\alpha \\neq 0\u00b0)$" +
                                " $$y_{Max} = \\frac{(\\vec v_0 \u22c5 sin(\\alpha))^2}{2 \u22c5 \\vec a}$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_velocity_x, new StringBuilder(),
                        " $ (\\alpha \\neq 0\u00b0)$" +
                                " $$\\vec v_x = \\vec v_0 \u22c5 cos(\\alpha)$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_velocity_y, new StringBuilder(),
                        " $ (\\alpha \\neq 0\u00b0)$" +
                                " $$\\vec v_y(t) = \\vec v_0 \u22c5 sin(\\alpha) - \\vec a \u22c5 t$$", formulas[5]);

                // Rows 6 and 12 carry the same speed formula and differ only in the angle
                // condition before it.
                Helpers.setLabel(this, R.string.exp_speed_v, new StringBuilder(),
                        " $ (\\alpha \\neq 0\u00b0)$" +
                                " $$v = \\sqrt{\\vec v_x^2 + \\vec v_y^2}$$", formulas[6]);

                formulas[7].setDisplayText("$\\alpha = 0\u00b0$:");

                Helpers.setLabel(this, R.string.exp_range, new StringBuilder(),
                        " $ (\\alpha = 0\u00b0)$" +
                                " $$x_{Total} = \\vec v_0 \u22c5 t_{Total}$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_duration, new StringBuilder(),
                        " $ (\\alpha = 0\u00b0)$" +
                                " $$t_{Total} = \\sqrt{\\frac{2 \u22c5 y_{Max}}{\\vec a}}$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_velocity_x, new StringBuilder(),
                        " $ (\\alpha = 0\u00b0)$" +
                                " $$\\vec v_x = \\vec v_0$$", formulas[10]);

                Helpers.setLabel(this, R.string.exp_velocity_y, new StringBuilder(),
                        " $ (\\alpha = 0\u00b0)$" +
                                " $$\\vec v_y(t) = - \\vec a \u22c5 t$$", formulas[11]);

                Helpers.setLabel(this, R.string.exp_speed_v, new StringBuilder(),
                        " $ (\\alpha = 0\u00b0)$" +
                                " $$v = \\sqrt{\\vec v_x^2 + \\vec v_y^2}$$", formulas[12]);

                // The units rows start after this heading; rows 14 to 18 do not repeat the angle
                // condition.
                formulas[13].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_start_velocity, new StringBuilder(),
                        "$$[\\vec v_0] = \\frac{m}{s}$$", formulas[14]);

                Helpers.setLabel(this, R.string.exp_speed_v, new StringBuilder(),
                        "$$[v] = \\frac{m}{s}$$", formulas[15]);

                Helpers.setLabel(this, R.string.exp_gravity_acceleration, new StringBuilder(),
                        "$$[\\vec a] = \\frac{m}{s^2}$$", formulas[16]);

                Helpers.setLabel(this, R.string.exp_duration, new StringBuilder(),
                        "$$[t] = s$$", formulas[17]);

                // Range and maximum height share the unit m, so one row built from two resource
                // strings covers both.
                formulas[18].setDisplayText(getResources().getString(R.string.exp_range) + " / " +
                        getResources().getString(R.string.exp_max_height) +
                        "$$[x_{Total}] / [y_{Max}] = m$$");


                break;

            case "wellenwanne.MainWellenwanne":
                // Indices 0 to 5 hold formulas, 6 the heading and 7 to 15 the units, which gives
                // 16 views.
                TEXTVIEWS_COUNT = 16;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_period, new StringBuilder(),
                        "$$T = \\frac{1}{f}$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$\\vec c = \\lambda \u22c5 f$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_path_difference, new StringBuilder(),
                        "$$\\Delta s = s_1 - s_2$$", formulas[2]);

                Helpers.setLabel(this, R.string.exp_constructive_interference, new StringBuilder(),
                        "$$\\Delta s = n \u22c5 \\lambda,\\quad n = 0, 1, 2, ...$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_destructive_interference, new StringBuilder(),
                        "$$\\Delta s = (2n - 1) \u22c5 \\frac{\\lambda}{2}, \\quad n = 1, 2, 3 ...$$", formulas[4]);

                // One view holds three display blocks, for the two waves and their sum, each
                // joined with a space, so all three sit in the same card.
                Helpers.setLabel(this, R.string.exp_interference, new StringBuilder(),
                        "$$W_1(t) = \\hat u \u22c5 sin(\\vec \\omega \u22c5 t + \\phi_1)$$ " +
                                "$$W_2(t) = \\hat u \u22c5 sin(\\vec \\omega \u22c5 t + \\phi_2)$$ " +
                                "$$W_1(t) + W_2(t) = W(t) = 2 \\hat u \u22c5 cos\\left(\\frac{\\phi_1 - \\phi_2}{2}\\right) \u22c5 sin\\left(\\vec \\omega \u22c5 t + \\frac{\\phi_1 + \\phi_2}{2}\\right)$$", formulas[5]);

                formulas[6].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_wavelength, new StringBuilder(),
                        "$$[\\lambda] = m$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_phase, new StringBuilder(),
                        "$$[\\phi] = 1$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_amplitude, new StringBuilder(),
                        "$$[\\hat u] = m$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_period, new StringBuilder(),
                        "$$[T] = s$$", formulas[10]);

                Helpers.setLabel(this, R.string.exp_time, new StringBuilder(),
                        "$$[t] = s$$", formulas[11]);

                Helpers.setLabel(this, R.string.exp_way, new StringBuilder(),
                        "$$[s] = m$$", formulas[12]);

                Helpers.setLabel(this, R.string.exp_angular_velocity, new StringBuilder(),
                        "$$[\\vec \\omega] = \\frac{1}{s}$$", formulas[13]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$[\\vec c] = \\frac{m}{s}$$", formulas[14]);

                Helpers.setLabel(this, R.string.exp_frequency, new StringBuilder(),
                        "$$[f] = \\frac{1}{s} = Hz$$", formulas[15]);

                break;

            case "doppelspalt.MainDoppelspalt":
                // The first five rows match the wave-tank case, but the interference rows count
                // with k instead of n; index 5 holds the small-angle derivation, 6 the heading and
                // 7 to 14 the units.
                TEXTVIEWS_COUNT = 15;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_period, new StringBuilder(),
                        "$$T = \\frac{1}{f}$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$\\vec c = \\lambda \u22c5 f$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_path_difference, new StringBuilder(),
                        "$$\\Delta s = s_1 - s_2$$", formulas[2]);

                Helpers.setLabel(this, R.string.exp_constructive_interference, new StringBuilder(),
                        "$$\\Delta s = k \u22c5 \\lambda, \\quad k = 0, 1, 2, ...$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_destructive_interference, new StringBuilder(),
                        "$$\\Delta s = (2k - 1) \u22c5 \\frac{\\lambda}{2}, \\quad k = 1, 2, 3 ...$$", formulas[4]);

                // Three display blocks in one string lead from the exact relation through the
                // small-angle step to the final wavelength formula.
                Helpers.setLabel(this, R.string.exp_wavelength, new StringBuilder(),
                        "$${sin}^{-1}\\left(\\frac{k \u22c5 \\lambda}{g}\\right) = {tan}^{-1}\\left(\\frac{d_k}{l}\\right)$$ " +
                                "$$\\alpha < 3\u00b0 \\Rightarrow sin(\\alpha) \\approx tan(\\alpha):$$ " +
                                "$$\\Rightarrow \\frac{k \u22c5 \\lambda}{g} = \\frac{d_k}{l} \\Rightarrow \\lambda = \\frac{d_k \u22c5 g}{l \u22c5 k}$$", formulas[5]);

                formulas[6].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_wavelength, new StringBuilder(),
                        "$$[\\lambda] = m$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_netzgitterabstand, new StringBuilder(),
                        "$$[g] = m$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_distance_maxima_k, new StringBuilder(),
                        "$$[d_k] = m$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_distance_to_screen, new StringBuilder(),
                        "$$[l] = m$$", formulas[10]);

                Helpers.setLabel(this, R.string.exp_frequency, new StringBuilder(),
                        "$$[f] = \\frac{1}{s} = Hz$$", formulas[11]);

                Helpers.setLabel(this, R.string.exp_period, new StringBuilder(),
                        "$$[T] = s$$", formulas[12]);

                Helpers.setLabel(this, R.string.exp_way, new StringBuilder(),
                        "$$[s] = m$$", formulas[13]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$[\\vec c] = \\frac{m}{s}$$", formulas[14]);

                break;

            case "fotoeffekt.MainFotoeffekt":
                // Indices 0 to 4 hold formulas, 5 the heading, 6 to 8 constants with numeric
                // values and 9 to 11 units.
                TEXTVIEWS_COUNT = 12;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_frequency, new StringBuilder(),
                        "$$f = \\frac{\\vec c}{\\lambda}$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_energy, new StringBuilder(),
                        "$$E = h \u22c5 f$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_wavelength_min, new StringBuilder(),
                        "$$\\lambda_{min} = \\frac{\\vec c \u22c5 h}{W_A}$$", formulas[2]);

                Helpers.setLabel(this, R.string.exp_energy_of_released_electrons, new StringBuilder(),
                        "$$E = h \u22c5 f - W_A$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_voltage, new StringBuilder(),
                        "$$U_{electron} = \\frac{h \u22c5 f - W_A - e \u22c5 U_{battery}}{e}$$", formulas[4]);

                formulas[5].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_velocity_light, new StringBuilder(),
                        "$$\\vec c = 299 792 458 \\frac{m}{s} = const.$$", formulas[6]);

                Helpers.setLabel(this, R.string.planck_constant, new StringBuilder(),
                        "$$h = 6.62607015 \u22c5 10^{-34} J \u22c5 s = 4.135667696 \u22c5 10^{-15} eV \u22c5 s = const.$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_elementary_charge, new StringBuilder(),
                        "$$e = 1.602176634 \u22c5 10^{\u221219} C = const.$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_wavelength, new StringBuilder(),
                        "$$[\\lambda] = m$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_frequency, new StringBuilder(),
                        "$$[f] = \\frac{1}{s}$$", formulas[10]);

                formulas[11].setDisplayText(getResources().getString(R.string.exp_work_function) + " / " +
                        getResources().getString(R.string.exp_energy) +
                        "$$[W_A] / [E] = J$$");

                break;

            case "fadenstrahlrohr.MainFadenstrahlrohr":
                // Indices 0 and 1 hold formulas, 2 the heading, 3 to 5 constants, 6 to 9 units and
                // 10 to 11 fixed apparatus values.
                TEXTVIEWS_COUNT = 12;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_magnetic_flux_density, new StringBuilder(),
                        "$$\\vec B = \\mu_0 \u22c5 \\frac{8}{\\sqrt{5}^3} \u22c5 \\frac{n}{R} \u22c5 I$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_radius, new StringBuilder(),
                        "$$r = \\frac{1}{\\vec B} \u22c5 \\sqrt{\\frac{2 \u22c5 m_e \u22c5 U}{e}}$$", formulas[1]);

                formulas[2].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_vacuum_permeability, new StringBuilder(),
                        "$$\\mu_0 = 1.25663706212 \u22c5 10^{-6} \\frac{T \u22c5 m}{A} = 4 \\pi \u22c5 10^{-7} \\frac{V \u22c5 s}{A \u22c5 m} = const. $$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_elementary_charge, new StringBuilder(),
                        "$$e = 1.602176634 \u22c5 10^{\u221219} C = const.$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_mass_electron, new StringBuilder(),
                        "$$m_e = 9.10938356 \u22c5 10^{\u221231} kg = const.$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_acceleration_voltage, new StringBuilder(),
                        "$$[U] = V$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_magnetic_flux_density, new StringBuilder(),
                        "$$[\\vec B] = \\frac{N}{A\u22c5 m} = T$$", formulas[7]);

                // Filled before index 8, but cards are appended by index, not by call order, so
                // the current row at index 8 still shows above this radius row at 9.
                Helpers.setLabel(this, R.string.exp_radius, new StringBuilder(),
                        "$$[r] = m$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_current, new StringBuilder(),
                        "$$[I] = A$$", formulas[8]);

                // Index 10 and index 11 state fixed apparatus values rather than units.
                Helpers.setLabel(this, R.string.exp_radius_inductor, new StringBuilder(),
                        "$$R = 0.15m$$", formulas[10]);

                Helpers.setLabel(this, R.string.exp_winding, new StringBuilder(),
                        "$$n = 130$$", formulas[11]);

                break;

            case "millikan.MainMillikan":
                // The largest case: indices 0 to 7 hold formulas, 8 the heading and 9 to 20
                // constants and units, which gives 21 views.
                TEXTVIEWS_COUNT = 21;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_mass, new StringBuilder(),
                        "$$m = \\rho \u22c5 V$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_volume_sphere, new StringBuilder(),
                        "$$V = \\frac{4}{3} \u22c5 \\pi \u22c5 r^3$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_force, new StringBuilder(),
                        "$$\\vec F_{Total} = \\vec F_{el} - \\vec F_G + \\vec F_A$$", formulas[2]);

                Helpers.setLabel(this, R.string.exp_gravity, new StringBuilder(),
                        "$$\\vec F_G = m \u22c5 \\vec g$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_electrical_force, new StringBuilder(),
                        "$$\\vec F_{el} = U \u22c5 \\frac{q}{d}$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_force_buoyancy, new StringBuilder(),
                        "$$\\vec F_A = 6 \\pi \u22c5 \\eta \u22c5 r \u22c5 \\vec v$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_radius, new StringBuilder(),
                        "$$r = \\sqrt{\\frac{9 \u22c5 \\eta \u22c5 \\vec v}{2 \u22c5 \\rho \u22c5 \\vec g}}$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_charge, new StringBuilder(),
                        "$$Q = \\frac{m \u22c5 \\vec g \u22c5 d}{U}$$", formulas[7]);

                formulas[8].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_gravity_acceleration, new StringBuilder(),
                        "$$\\vec g = 9.81 \\frac{m}{s^2} = const.$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_charge, new StringBuilder(),
                        "$$[q] / [Q] = C$$", formulas[10]);

                Helpers.setLabel(this, R.string.exp_elementary_charge, new StringBuilder(),
                        "$$e = 1.602176634 \u22c5 10^{\u221219} C = const.$$", formulas[11]);

                Helpers.setLabel(this, R.string.exp_air_viscosity, new StringBuilder(),
                        "$$\\eta = 1.81 \u22c5 10^{-5} \u22c5 \\frac{kg}{m \u22c5 s} = const.$$", formulas[12]);

                // The density row shows its own subtraction and result as text; nothing in this
                // activity computes it.
                Helpers.setLabel(this, R.string.exp_concentration, new StringBuilder(),
                        "$$\\rho = 875.3 \u22c5 \\frac{kg}{m^3} - 1.29 \u22c5 \\frac{kg}{m^3} = 874.01 \u22c5 \\frac{kg}{m^3}$$", formulas[13]);

                Helpers.setLabel(this, R.string.exp_capacitor_plate_distance, new StringBuilder(),
                        "$$d = 0.0006m$$", formulas[14]);

                Helpers.setLabel(this, R.string.exp_voltage, new StringBuilder(),
                        "$$[U] = V$$", formulas[15]);

                Helpers.setLabel(this, R.string.exp_force, new StringBuilder(),
                        "$$[\\vec F] = N$$", formulas[16]);

                Helpers.setLabel(this, R.string.exp_radius, new StringBuilder(),
                        "$$[r] = m$$", formulas[17]);

                Helpers.setLabel(this, R.string.exp_acceleration, new StringBuilder(),
                        "$$[\\vec g] = \\frac{m}{s^2}$$", formulas[18]);

                Helpers.setLabel(this, R.string.exp_volume_sphere, new StringBuilder(),
                        "$$[V] = m^3 $$", formulas[19]);

                Helpers.setLabel(this, R.string.exp_mass, new StringBuilder(),
                        "$$[m] = kg$$", formulas[20]);

                break;

            case "elektronenbeugung.MainElektronenbeugung":
                // Indices 0 to 2 hold formulas, 3 the heading, 4 to 7 constants and 8 to 12 units.
                TEXTVIEWS_COUNT = 13;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                // The "De Broglie" prefix is a literal instead of a resource string, so it is the
                // same in every locale.
                formulas[0].setDisplayText("De Broglie" +
                        "$$\\vec p = \\frac{h}{\\lambda}$$");

                Helpers.setLabel(this, R.string.exp_wavelength, new StringBuilder(),
                        "$$\\lambda = \\frac{h}{\\sqrt{2 \u22c5 m_e \u22c5 e \u22c5 U}}$$", formulas[1]);

                // Two display blocks in one string give the small-angle step and then the radius
                // formula.
                Helpers.setLabel(this, R.string.exp_radius, new StringBuilder(),
                        "$$ \\alpha < 3\u00b0 \\Rightarrow 2 \u22c5 sin(\\alpha) \\approx tan(2 \u22c5 \\alpha) \\Rightarrow$$ " +
                                "$$r = \\frac{\\lambda \u22c5 l \u22c5 k}{d} = \\frac{h \u22c5 l \u22c5 k}{\\sqrt{2 \u22c5 m_e \u22c5 e \u22c5 U \u22c5 d^2}}$$", formulas[2]);

                formulas[3].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.planck_constant, new StringBuilder(),
                        "$$h = 6.62607015 \u22c5 10^{-34} J \u22c5 s = 4.135667696 \u22c5 10^{-15} eV \u22c5 s = const.$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_elementary_charge, new StringBuilder(),
                        "$$e = 1.602176634 \u22c5 10^{\u221219} C = const.$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_mass_electron, new StringBuilder(),
                        "$$m_e = 9.10938356 \u22c5 10^{\u221231} kg = const.$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_netzgitterabstand, new StringBuilder(),
                        "$$d = 1.23 \u22c5 10^{\u221210} m$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_voltage, new StringBuilder(),
                        "$$[U] = V$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_wavelength, new StringBuilder(),
                        "$$[\\lambda] = m$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_radius, new StringBuilder(),
                        "$$[r] = m$$", formulas[10]);

                Helpers.setLabel(this, R.string.name_momentum, new StringBuilder(),
                        "$$[\\vec p] = \\frac{kg \u22c5 m}{s} = \\frac{J \u22c5 s}{m} $$", formulas[11]);

                Helpers.setLabel(this, R.string.exp_distance_to_screen, new StringBuilder(),
                        "$$[l] = m$$", formulas[12]);

                break;

            case "leiterschaukel.MainLeiterschaukel":
                // Indices 0 to 2 hold formulas, 3 the heading and 4 to 9 the units.
                TEXTVIEWS_COUNT = 10;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.name_lorentzforce, new StringBuilder(),
                        "$$\\vec F_L = q \u22c5 \\vec v \u22c5 \\vec B , \\quad\\vec v \\bot \\vec B$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$U_{ind} = \\vec B \u22c5 l \u22c5 \\vec v$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_electrical_force, new StringBuilder(),
                        "$$\\vec F_{el} = e \u22c5 \\frac{U_{ind}}{d}$$", formulas[2]);

                formulas[3].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_length_leiterstueck, new StringBuilder(),
                        "$$[l] = m$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_velocity, new StringBuilder(),
                        "$$[\\vec v] =  \\frac{m}{s}$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_capacitor_plate_distance, new StringBuilder(),
                        "$$[d] = m$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_magnetic_flux_density, new StringBuilder(),
                        "$$[\\vec B] = \\frac{N}{A\u22c5 m} = T$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_force, new StringBuilder(),
                        "$$[\\vec F] = N$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$[U_{ind}] = V$$", formulas[9]);

                break;

            case "leiterschleife.MainLeiterschleife":
                // Indices 0 and 1 hold formulas, 2 the heading and 3 to 8 the units.
                TEXTVIEWS_COUNT = 9;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_magnetic_flux, new StringBuilder(),
                        "$$\\Phi = \\vec B \u22c5 \\vec A$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$U_{ind} = -n \u22c5 \\frac{\\Delta \\Phi}{\\Delta t} $$", formulas[1]);

                formulas[2].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_winding, new StringBuilder(),
                        "$$[n] = 1$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_area, new StringBuilder(),
                        "$$[\\vec A] = m^2$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_time, new StringBuilder(),
                        "$$[t] = s$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_magnetic_flux, new StringBuilder(),
                        "$$[\\Phi] = T \u22c5 m^2 = V \u22c5 s$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_magnetic_flux_density, new StringBuilder(),
                        "$$[\\vec B] = \\frac{N}{A\u22c5 m} = T$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$[U_{ind}] = V$$", formulas[8]);

                break;

            case "ringversuch.MainRingversuch":
                // Indices 0 to 2 hold formulas, 3 the heading, 4 a constant and 5 to 11 the units.
                TEXTVIEWS_COUNT = 12;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_electrical_force, new StringBuilder(),
                        "$$\\vec F_{el} = e \u22c5 \\frac{U_{ind}}{d}$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_magnetic_flux_density_of_inductor, new StringBuilder(),
                        "$$\\vec B = \\mu_0 \u22c5 \\frac{n \u22c5 I }{l}$$", formulas[1]);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$U_{ind} = \\vec B \u22c5 l \u22c5 \\vec v$$", formulas[2]);

                formulas[3].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_vacuum_permeability, new StringBuilder(),
                        "$$\\mu_0 = 1.25663706212 \u22c5 10^{-6} \\frac{T \u22c5 m}{A} = 4 \\pi \u22c5 10^{-7} \\frac{V \u22c5 s}{A \u22c5 m} = const. $$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_winding, new StringBuilder(),
                        "$$[n] = 1$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_capacitor_plate_distance, new StringBuilder(),
                        "$$[d] = m$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_magnetic_flux_density, new StringBuilder(),
                        "$$[\\vec B] = \\frac{N}{A\u22c5 m} = T$$", formulas[7]);

                Helpers.setLabel(this, R.string.exp_current, new StringBuilder(),
                        "$$[I] = A$$", formulas[8]);

                Helpers.setLabel(this, R.string.exp_length_inductor, new StringBuilder(),
                        "$$[l] = m$$", formulas[9]);

                Helpers.setLabel(this, R.string.exp_force, new StringBuilder(),
                        "$$[\\vec F] = N$$", formulas[10]);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$[U_{ind}] = V$$", formulas[11]);

                break;

            case "generator.MainGenerator":
                // A single formula at index 0, the heading at 1 and units at 2 to 7.
                TEXTVIEWS_COUNT = 8;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$U_{ind} = n \u22c5 \\vec B \u22c5 \\vec A \u22c5 \\vec \\omega \u22c5 sin(\\vec \\omega \u22c5 t)$$", formulas[0]);

                formulas[1].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_winding, new StringBuilder(),
                        "$$[n] = 1$$", formulas[2]);

                Helpers.setLabel(this, R.string.exp_area, new StringBuilder(),
                        "$$[\\vec A] = m^2$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_time, new StringBuilder(),
                        "$$[t] = s$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_angular_velocity, new StringBuilder(),
                        "$$[\\vec \\omega] = \\frac{1}{s}$$", formulas[5]);

                Helpers.setLabel(this, R.string.exp_magnetic_flux_density, new StringBuilder(),
                        "$$[\\vec B] = \\frac{N}{A\u22c5 m} = T$$", formulas[6]);

                Helpers.setLabel(this, R.string.exp_induction_voltage, new StringBuilder(),
                        "$$[U_{ind}] = V$$", formulas[7]);

                break;

            case "transformator.MainTransformator":
                // Indices 0 and 1 hold the current and voltage ratios, 2 the heading and 3 to 5
                // the units.
                TEXTVIEWS_COUNT = 6;

                formulas = createFormulaViews(TEXTVIEWS_COUNT);

                Helpers.setLabel(this, R.string.exp_current, new StringBuilder(),
                        "$$I_S = \\frac{I_P \u22c5 n_P}{n_S}$$", formulas[0]);

                Helpers.setLabel(this, R.string.exp_voltage, new StringBuilder(),
                        "$$U_S = \\frac{U_P \u22c5 n_S}{n_P}$$", formulas[1]);

                formulas[2].setDisplayText(getResources().getString(R.string.symbols_and_units));

                Helpers.setLabel(this, R.string.exp_current, new StringBuilder(),
                        "$$[I] = A$$", formulas[3]);

                Helpers.setLabel(this, R.string.exp_voltage, new StringBuilder(),
                        "$$[U] = V$$", formulas[4]);

                Helpers.setLabel(this, R.string.exp_winding, new StringBuilder(),
                        "$$[n] = 1$$", formulas[5]);

                break;

            // Reached for any caller name that matches no case label exactly; TEXTVIEWS_COUNT
            // keeps its starting value of 1, matching the one view built here.
            default:
                formulas = createFormulaViews(1);
                // A fixed English literal, not a resource string, so it does not follow the
                // locale.
                formulas[0].setDisplayText("No formulas found yet.");
                break;
        }

        // The description card is created directly, not through createCardViews, so it keeps
        // CardView's default elevation and radius and gets no margins below.
        CardView cardView0 = new CardView(this);

        TextView formulaDescriptionTextView = new TextView(this);

        formulaDescriptionTextView.setText(getResources().getString(R.string.formulas_description));
        formulaDescriptionTextView.setTextSize(20);
        formulaDescriptionTextView.setTypeface(Typeface.DEFAULT_BOLD);
        // Centers the bold description text inside its card.
        formulaDescriptionTextView.setGravity(Gravity.CENTER);

        cardView0.addView(formulaDescriptionTextView);
        // Added before the loop, so the description card always sits above every formula card.
        momInnerScrollView.addView(cardView0);

        // Uses the same count as the formula array, so the loop below can pair cards[i] with
        // formulas[i] for each index.
        CardView[] cards = createCardViews(TEXTVIEWS_COUNT);

        for (int i = 0; i < TEXTVIEWS_COUNT; i++) { //one card view for each formula view
            // Each formula view is given a parent once; adding one that already has a parent would
            // throw IllegalStateException.
            cards[i].addView(formulas[i]);

            // The card is appended to the container at the end, so screen order follows index
            // order: for example, the wave-tank case shows its heading at index 6 as the seventh
            // formula card.
            momInnerScrollView.addView(cards[i]);

            // Read after addView, because the container fills in LinearLayout.LayoutParams at that
            // point, and those extend MarginLayoutParams so the cast holds; before addView this
            // call returns null.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cards[i].getLayoutParams();
            // Sets a 16-pixel margin on every side. The params object is changed in place before
            // the first layout pass, so no setLayoutParams call is needed for it to take effect.
            params.setMargins(16, 16, 16, 16);
        }
    }

    /**
     * Answers the up arrow enabled in onCreate by treating it as a back press instead of
     * navigating to a parent activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true reports that the up action was handled here.
        return true;
    }
}
