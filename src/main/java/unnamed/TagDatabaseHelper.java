/*
 * Keeps a SQLite table of search tags, built from the static TAGS table on first open. Each tag
 * becomes one row whose ID is the index of its TAGS row. onCreate makes the table and inserts
 * every tag. onUpgrade drops the table and calls onCreate again, so a version change rebuilds all
 * rows from TAGS.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search tags: table Tags(ID, String), several rows per experiment, in English and German.
 * The IDs are those ListAllExperiments maps to the experiments (1 Beschleunigung ... 17 Wurf).
 */
public class TagDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The row index is the stored ID. Row 0 is empty because the insert loop starts at 1, so IDs
     * run from 1 to 17. A tag may appear under several IDs: "Mechanik" sits in rows 1, 15 and 17
     * and gives one row for each.
     */
    public static final String[][] TAGS = {
            {},
            {"Constant acceleration", "Gleichmäßig beschleunigte Bewegung", "Beschleunigung", "acceleration", "velocity", "Geschwindigkeit", "car", "Auto", "mechanics", "Mechanik"},
            {"Double slit and grating", "Grating", "Doppelspalt und Gitter", "Gitter", "interference", "Interferenz", "light", "Licht", "wave", "Welle"},
            {"Electron diffraction", "Elektronenbeugung", "de Broglie", "wavelength", "Wellenlänge", "electron", "Elektron"},
            {"Fine beam tube", "Teltron tube", "Fadenstrahlrohr", "electron", "Elektron", "magnetic field", "Magnetfeld", "Lorentz", "specific charge", "spezifische Ladung"},
            {"Spring pendulum", "Federpendel", "spring", "Feder", "oscillation", "Schwingung", "pendulum", "Pendel", "period", "Periode"},
            {"Photoelectric effect", "Fotoeffekt", "Photoeffekt", "photon", "Photon", "light", "Licht", "work function", "Austrittsarbeit", "Planck"},
            {"Generator", "induction", "Induktion", "alternating current", "Wechselstrom", "magnet", "Magnet", "coil", "Spule"},
            {"Momentum", "Impuls", "collision", "Stoß", "elastic", "elastisch", "inelastic", "unelastisch", "car", "Auto"},
            {"Circular path", "Kreisbahn", "circular motion", "Kreisbewegung", "centripetal", "Zentripetal", "angular velocity", "Winkelgeschwindigkeit"},
            {"Lorentz force", "Lorentzkraft", "Leiterschaukel", "conductor swing", "magnet", "Magnet", "current", "Strom"},
            {"Conductor loop", "Leiterschleife", "induction", "Induktion", "magnetic flux", "magnetischer Fluss", "voltage", "Spannung"},
            {"Millikan oil drop", "Millikan-Versuch", "Öltröpfchen", "Elementary charge", "Elementarladung", "capacitor", "Kondensator", "charge", "Ladung"},
            {"Thomson ring", "Thomsonscher Ringversuch", "Ringversuch", "ring", "Ring", "Lenz", "induction", "Induktion", "coil", "Spule"},
            {"Transformer", "Transformator", "Trafo", "coil", "Spule", "winding", "Windung", "voltage", "Spannung", "current", "Strom"},
            {"Vectors", "Vektoren", "vector", "Vektor", "addition", "Addition", "sum", "Summe", "angle", "Winkel", "mechanics", "Mechanik"},
            {"Ripple tank", "Wellenwanne", "wave", "Welle", "frequency", "Frequenz", "water", "Wasser", "interference", "Interferenz"},
            {"Projectile motion", "Throw", "Wurf", "parabola", "Parabel", "range", "Wurfweite", "gravity", "Schwerkraft", "mechanics", "Mechanik"}};

    public TagDatabaseHelper(Context context) {
        // Database version 2: when an installed database has a lower version, SQLiteOpenHelper
        // calls onUpgrade on open. Edits to TAGS reach existing installs only through such a
        // version increase.
        super(context, "tags.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so duplicate (ID, String) pairs would be
        // stored as they are.
        db.execSQL("CREATE TABLE Tags (ID INTEGER, String TEXT)");
        // A single ContentValues is reused, which is safe because both keys are overwritten before
        // every insert.
        ContentValues values = new ContentValues();
        for (int id = 1; id < TAGS.length; id++) {
            for (String tag : TAGS[id]) {
                values.put("ID", id);
                values.put("String", tag);
                db.insert("Tags", null, values);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are discarded rather than migrated, since onCreate regenerates every tag
        // from TAGS.
        db.execSQL("DROP TABLE IF EXISTS Tags");
        onCreate(db);
    }
}
