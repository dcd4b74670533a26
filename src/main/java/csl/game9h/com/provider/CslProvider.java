/*
 * Exposes two SQLite tables through a content provider. A UriMatcher maps two paths to codes 100
 * and 200, and query, insert, delete and update each switch on that code to pick a table, then
 * pass the caller's selection and values straight to the database. getType and query throw on an
 * unknown uri, while insert returns null, and delete and update return 0.
 */
package csl.game9h.com.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CslProvider extends ContentProvider {
    private static final UriMatcher uriMatcher = buildUriMatcher();
    private CslDatabaseHelper dbHelper;

    private static UriMatcher buildUriMatcher() {
        // NO_MATCH is returned for any unregistered path.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The codes 100 and 200 are the values every method below switches on.
        matcher.addURI(CslContract.AUTHORITY, "following_clubs", 100);
        matcher.addURI(CslContract.AUTHORITY, "sign_in_records", 200);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new CslDatabaseHelper(getContext());
        // Only builds the helper; a database is opened inside each call.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type;

        switch (uriMatcher.match(uri)) {
            case 100:
                type = "vnd.android.cursor.dir/vnd.csl.followingclubs";
                break;
            case 200:
                type = "vnd.android.cursor.dir/vnd.csl.signin";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller owns the returned cursor and must close it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String tableName;

        switch (uriMatcher.match(uri)) {
            case 100:
                tableName = "following_clubs";
                break;
            case 200:
                tableName = "sign_id_records";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // No grouping or having clause is applied; the selection and sort order come straight from
        // the caller.
        return db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId;
        Uri uriReturn = null;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // There is no default branch, so an unknown uri leaves uriReturn null.
        switch (uriMatcher.match(uri)) {
            case 100:
                rowId = db.insert("following_clubs", null, values);
                // The new row id is appended to the path; SQLiteDatabase.insert returns -1 on
                // failure, and that value would then end the uri.
                uriReturn = Uri.parse(CslContract.BASE_CONTENT_URI + "/following_clubs/" + rowId);
                break;
            case 200:
                rowId = db.insert("sign_id_records", null, values);
                uriReturn = Uri.parse(CslContract.BASE_CONTENT_URI + "/sign_id_records/" + rowId);
        }

        return uriReturn;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An unmatched uri leaves count at 0, and a null selection deletes every row in the table.
        switch (uriMatcher.match(uri)) {
            case 100:
                count = db.delete("following_clubs", selection, selectionArgs);
                break;
            case 200:
                count = db.delete("sign_id_records", selection, selectionArgs);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // As in delete, an unmatched uri returns 0 without touching the database.
        switch (uriMatcher.match(uri)) {
            case 100:
                count = db.update("following_clubs", values, selection, selectionArgs);
                break;
            case 200:
                count = db.update("sign_id_records", values, selection, selectionArgs);
        }

        return count;
    }
}
