/*
 * Creates and versions the SQLite file behind ChatManager2: chats, messages, group members and
 * message markers. Enum values such as chat type, message direction, status, delivery, member role
 * and marker type are stored as their ordinals, so reordering those enums changes the meaning of
 * rows already stored. Times are stored as epoch milliseconds.
 */
package tv.tok.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chats database: chats, their messages, the members of group chats and the markers users
 * left on messages.
 */
public class ChatDatabaseHelper extends SQLiteOpenHelper {

    public ChatDatabaseHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops every table.
        super(context, "toktv_chats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // jid is UNIQUE, so there is at most one chat per peer or room. getOrCreateChat relies on
        // this when it looks chats up by JID.
        db.execSQL("CREATE TABLE chats (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL, "
                + "jid TEXT NOT NULL UNIQUE, subject TEXT, timestamp INTEGER NOT NULL, "
                + "unread INTEGER NOT NULL DEFAULT 0, has_left INTEGER NOT NULL DEFAULT 0)");
        // chat_id points at chats._id without a foreign key. deleteChat and clearHistory therefore
        // delete a chat's messages themselves.
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id INTEGER NOT NULL, "
                + "direction INTEGER NOT NULL, type INTEGER NOT NULL, status INTEGER NOT NULL, "
                + "delivery INTEGER NOT NULL, sender TEXT, content TEXT, sent INTEGER NOT NULL, "
                + "timestamp INTEGER NOT NULL, displayed INTEGER NOT NULL DEFAULT 0)");
        // UNIQUE(chat_id, jid) lets saveMember replace a member's row instead of adding a
        // duplicate.
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id INTEGER NOT NULL, "
                + "jid TEXT NOT NULL, role INTEGER NOT NULL, UNIQUE(chat_id, jid))");
        db.execSQL("CREATE TABLE markers (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_id INTEGER NOT NULL, "
                + "jid TEXT NOT NULL, type INTEGER NOT NULL, date INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards all stored chats, messages, members and markers, then recreates the
        // empty schema.
        db.execSQL("DROP TABLE IF EXISTS chats");
        db.execSQL("DROP TABLE IF EXISTS messages");
        db.execSQL("DROP TABLE IF EXISTS members");
        db.execSQL("DROP TABLE IF EXISTS markers");
        onCreate(db);
    }
}
