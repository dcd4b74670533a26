/*
 * Creates the single users table, keyed uniquely by bare JID, at schema version 1. Its column
 * defaults match a new User: friend status 0 is NONE, and capabilities 3 sets both the CHAT and
 * CALL bits. An upgrade drops the table and recreates it empty, so stored users are lost.
 */
package tv.tok.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The users database: one row per known user of the chat server.
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE = "users";

    public UserDatabaseHelper(Context context) {
        super(context, "toktv_users.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // display_name is written from the user at save time so queries can filter and sort on it.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "jid TEXT NOT NULL UNIQUE, "
                + "user_id TEXT NOT NULL, "
                + "first_name TEXT, "
                + "last_name TEXT, "
                + "nickname TEXT, "
                + "display_name TEXT, "
                + "email TEXT, "
                + "avatar_path TEXT, "
                + "friend_status INTEGER NOT NULL DEFAULT 0, "
                + "capabilities INTEGER NOT NULL DEFAULT 3, "
                + "bot INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
