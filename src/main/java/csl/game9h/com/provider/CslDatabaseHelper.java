/*
 * Opens csl_provider.db at version 1 and creates its two tables the first time the database is
 * opened.
 */
package csl.game9h.com.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tables CslProvider reads and writes.
 */
class CslDatabaseHelper extends SQLiteOpenHelper {

    CslDatabaseHelper(Context context) {
        super(context, "csl_provider.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table gets an autoincrement _id, the column name Android cursor adapters expect;
        // every other column is TEXT.
        db.execSQL("CREATE TABLE following_clubs (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "clubId TEXT, name TEXT, logo TEXT)");
        db.execSQL("CREATE TABLE sign_id_records (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "signInAt TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
