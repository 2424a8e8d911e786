/*
 * Keeps translation history in one SQLite table through an SQLiteOpenHelper. Each row holds the
 * source and target language names, their codes, the input text and the output text. Writes insert
 * a row, or update or delete one by its autoincrement id. Reads rebuild Translation objects column
 * by column in table order, or list the distinct language-name pairs. The pair filter in
 * getSelectedTranslations and getLanguageTranslationsCount matches on names, not codes. Each
 * method asks the helper for the database on entry instead of holding one, because several methods
 * close the connection after they run.
 */
package in.cytara.interpreter.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.cytara.interpreter.Models.MenuModels.TranslationListModel;
import in.cytara.interpreter.Models.Translation;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    // Database version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "translationManager";

    // Table name
    private static final String TABLE_TRANSLATIONS = "translations";

    // Translations Table - column names
    private static final String KEY_ID = "id";
    /**
     * These columns follow the order in onCreate. The readers fetch columns by index 0 to 6 in
     * that order, so adding or reordering a column shifts every getString index.
     */
    private static final String LANGUAGE_FROM = "lang_from";
    private static final String LANGUAGE_FROM_CODE = "lang_from_code";
    private static final String LANGUAGE_TO = "lang_to";
    private static final String LANGUAGE_TO_CODE = "lang_to_code";
    private static final String FROM_TEXT = "from_text";
    private static final String TO_TEXT = "to_text";

    public Database(Context context) {
        // Passing null as the factory uses the default cursor. The database file is created on the
        // first getWritableDatabase or getReadableDatabase call, and that call triggers onCreate.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing ids after deletes, so a stale id never matches a
        // newer record.
        String CREATE_TRANSLATIONS_TABLE = "CREATE TABLE " + TABLE_TRANSLATIONS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + LANGUAGE_FROM + " TEXT,"
                + LANGUAGE_FROM_CODE + " TEXT,"
                + LANGUAGE_TO + " TEXT,"
                + LANGUAGE_TO_CODE + " TEXT," + FROM_TEXT + " TEXT,"
                + TO_TEXT + " TEXT" + ")";
        db.execSQL(CREATE_TRANSLATIONS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops the table with all of its rows and recreates it empty. No data is carried across
        // versions.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSLATIONS);

        // Create tables again
        onCreate(db);
    }

    // Adding new Translation
    public void addTranslation(Translation translation) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LANGUAGE_FROM, translation.getLangFrom()); // Translation from
        values.put(LANGUAGE_FROM_CODE,translation.getLangFromCode());// Translation from code
        values.put(LANGUAGE_TO, translation.getLangTo()); // Translation to
        values.put(LANGUAGE_TO_CODE, translation.getLangToCode()); // Translation to code
        values.put(FROM_TEXT, translation.getFromText()); // From Text
        values.put(TO_TEXT, translation.getToText()); // To text

        // Inserting Row
        db.insert(TABLE_TRANSLATIONS, null, values);
        // The next call from any method reopens the connection through the helper.
        db.close(); // Closing database connection
    }

    // Getting single translation
    Translation getTranslation(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Selects only the row whose id matches, with the id bound as an argument.
        Cursor cursor = db.query(TABLE_TRANSLATIONS, new String[]
                        {KEY_ID, LANGUAGE_FROM, LANGUAGE_FROM_CODE, LANGUAGE_TO, LANGUAGE_TO_CODE, FROM_TEXT, TO_TEXT},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Column 0 is read as a string and parsed to int. Columns 1 to 6 go to the constructor in
        // table order.
        Translation translation = new Translation(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                cursor.getString(5), cursor.getString(6));
        cursor.close();
        return translation;
    }

    // Getting all translations
    public List<Translation> getAllTranslations() {
        List<Translation> translationList = new ArrayList<Translation>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_TRANSLATIONS;

        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table. The loop body then never runs, and an empty
        // list is returned.
        if (cursor.moveToFirst()) {
            do {
                Translation translation = new Translation();
                translation.setId(Integer.parseInt(cursor.getString(0)));
                translation.setLangFrom(cursor.getString(1));
                translation.setLangFromCode(cursor.getString(2));
                translation.setLangTo(cursor.getString(3));
                translation.setLangToCode(cursor.getString(4));
                translation.setFromText(cursor.getString(5));
                translation.setToText(cursor.getString(6));
                translationList.add(translation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return translationList;
    }

    public List<TranslationListModel> getTranslationHistory() {
        List<TranslationListModel> translationListModels = new ArrayList<TranslationListModel>();
        // Distinct language pairs
        String selectQuery = "SELECT DISTINCT " + LANGUAGE_FROM + ", " + LANGUAGE_TO + " FROM " + TABLE_TRANSLATIONS + " ORDER BY " + LANGUAGE_FROM;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // DISTINCT over the two name columns gives one entry per pair. For example, rows
        // English→French, English→French and English→Hindi give two entries, ordered by source
        // name.
        if (cursor.moveToFirst()) {
            do {
                TranslationListModel translationListModel = new TranslationListModel();
                translationListModel.setLangFrom(cursor.getString(0));
                translationListModel.setLangTo(cursor.getString(1));
                translationListModels.add(translationListModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return translationListModels;
    }

    // Getting selected translations
    public List<Translation> getSelectedTranslations(String lang_from, String lang_to) {
        List<Translation> translationList = new ArrayList<Translation>();
        // Select by language pair
        String selectQuery = "SELECT  * FROM " + TABLE_TRANSLATIONS + " where " + LANGUAGE_FROM + " = ?" + " AND " + LANGUAGE_TO + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // Both names are bound as arguments, so a quote inside a language name does not change the
        // SQL text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{lang_from, lang_to});

        if (cursor.moveToFirst()) {
            do {
                Translation translation = new Translation();
                translation.setId(Integer.parseInt(cursor.getString(0)));
                translation.setLangFrom(cursor.getString(1));
                translation.setLangFromCode(cursor.getString(2));
                translation.setLangTo(cursor.getString(3));
                translation.setLangToCode(cursor.getString(4));
                translation.setFromText(cursor.getString(5));
                translation.setToText(cursor.getString(6));
                translationList.add(translation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return translationList;
    }

    // Updating single translation
    public int updateTranslation(Translation translation) {
        // Returns the number of rows changed: 1 when the id exists, 0 when it does not.
        SQLiteDatabase db = this.getWritableDatabase();

        // All six data columns are written, so a field left null on the Translation sets that
        // column to NULL.
        ContentValues values = new ContentValues();
        values.put(LANGUAGE_FROM, translation.getLangFrom());
        values.put(LANGUAGE_FROM_CODE, translation.getLangFromCode());
        values.put(LANGUAGE_TO, translation.getLangTo());
        values.put(LANGUAGE_TO_CODE, translation.getLangToCode());
        values.put(FROM_TEXT, translation.getFromText());
        values.put(TO_TEXT, translation.getToText());

        // updating row
        return db.update(TABLE_TRANSLATIONS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(translation.getId())});
    }

    // Deleting single translation
    public void deleteTranslation(Translation translation) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the object's id alone. Its other fields are ignored.
        db.delete(TABLE_TRANSLATIONS, KEY_ID + " = ?",
                new String[]{String.valueOf(translation.getId())});
        db.close();
    }

    // Getting translations count
    public int getTranslationsCount() {
        // Fetches every row and takes the cursor's row count. An empty table gives 0.
        int count = 0;
        String countQuery = "SELECT  * FROM " + TABLE_TRANSLATIONS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

    // Getting language-translations count
    public int getLanguageTranslationsCount(String lang_from, String lang_to) {
        int count = 0;
        // Uses the same name filter as getSelectedTranslations, so for the same pair it counts the
        // rows that method returns.
        String countQuery = "SELECT  * FROM " + TABLE_TRANSLATIONS + " where " + LANGUAGE_FROM + " = ?" + " AND " + LANGUAGE_TO + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{lang_from, lang_to});
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    public void deleteAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row, and vacuum then rebuilds the file to release the freed space. A plain
        // delete leaves the AUTOINCREMENT counter in place, so new ids continue after the old
        // ones.
        db.execSQL("delete from " + TABLE_TRANSLATIONS);
        db.execSQL("vacuum");
        db.close();
    }

    public void deleteRow(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is written into the SQL as a quoted literal. SQLite converts it to a number
        // before comparing, because the column is INTEGER. If no row matches, nothing is deleted.
        db.execSQL("DELETE FROM " + TABLE_TRANSLATIONS + " WHERE " + KEY_ID + "=" + "'" + id + "'");
        db.close();
    }
}
