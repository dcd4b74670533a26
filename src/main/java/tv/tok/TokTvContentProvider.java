/*
 * Serves the user and chat SQLite databases through content URIs. Each of the four operations
 * resolves the helper and table from the path, runs the matching SQLiteDatabase call, and then
 * notifies or registers observers on the same URI. The helpers are created only in onCreate, and
 * only in the main process on Jelly Bean or later. Elsewhere they stay null, so every request
 * fails with the invalid-database exception.
 */
package tv.tok;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

import tv.tok.chat.ChatDatabaseHelper;
import tv.tok.user.UserDatabaseHelper;

/**
 * Gives access to the user and chat databases; the first path segment selects the
 * database, the second one the table.
 */
public class TokTvContentProvider extends ContentProvider
{
  /**
   * Both stay null unless onCreate passed its API level and process checks.
   */
  private UserDatabaseHelper userDatabase;
  private ChatDatabaseHelper chatDatabase;

  public TokTvContentProvider()
  {
  }

  @Override
  public boolean onCreate()
  {
    Context context = getContext();

    if (TokTvConfig.isJellyBeanOrLater() && TokTvConfig.isMainProcess(context))
    {
      userDatabase = new UserDatabaseHelper(context);
      chatDatabase = new ChatDatabaseHelper(context);
    }

    // Returns true even when the helpers were not created. The provider still loads, and each
    // request then reports a missing database.
    return true;
  }

  @Override
  public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    List<String> path = uri.getPathSegments();
    SQLiteOpenHelper dbHelper = getDatabaseForPath(path);
    if(dbHelper == null)
    {
      throw new RuntimeException("invalid uri (missing or invalid database)");
    }

    String table = getTableForPath(path);
    if(table == null)
    {
      throw new RuntimeException("invalid uri (missing table)");
    }

    SQLiteDatabase db = dbHelper.getReadableDatabase();
    Cursor cursor;
    // With the count=true query parameter, the projection is replaced by count(*), which yields a
    // single-row cursor. No notification URI is registered on that cursor.
    if(uri.getBooleanQueryParameter("count", false))
    {
      cursor = db.query(table, new String[] { "count(*)" }, selection, selectionArgs, null, null, sortOrder);
    }
    else
    {
      cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
      // Registering the URI lets observers of this cursor be told when insert, update or delete
      // later notify the same URI. Failures here are ignored so the query result is still
      // returned.
      try
      {
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
      }
      catch(Throwable e)
      {
      }
    }

    return cursor;
  }

  @Override
  public Uri insert(@NonNull Uri uri, ContentValues values)
  {
    List<String> path = uri.getPathSegments();
    SQLiteOpenHelper dbHelper = getDatabaseForPath(path);
    if(dbHelper == null)
    {
      throw new RuntimeException("invalid uri (missing or invalid database)");
    }

    String table = getTableForPath(path);
    if(table == null)
    {
      throw new RuntimeException("invalid uri (missing table)");
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    long id = db.insert(table, null, values);
    // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so that case is
    // turned into an SQLException here.
    if(id == -1)
    {
      throw new SQLException("Failed to insert row");
    }

    try
    {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    catch(Throwable e)
    {
    }
    // The new row id is appended as an extra segment. Example: a URI with path /users/profile and
    // new id 7 comes back with path /users/profile/7.
    return Uri.withAppendedPath(uri, String.valueOf(id));
  }

  @Override
  public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    List<String> path = uri.getPathSegments();
    SQLiteOpenHelper dbHelper = getDatabaseForPath(path);
    if(dbHelper == null)
    {
      throw new RuntimeException("invalid uri (missing or invalid database)");
    }

    String table = getTableForPath(path);
    if(table == null)
    {
      throw new RuntimeException("invalid uri (missing table)");
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // The affected row count is returned even when it is zero, and observers are notified either
    // way.
    int rows = db.update(table, values, selection, selectionArgs);
    try
    {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    catch(Throwable e)
    {
    }

    return rows;
  }

  @Override
  public int delete(@NonNull Uri uri, String selection, String[] selectionArgs)
  {
    List<String> path = uri.getPathSegments();
    SQLiteOpenHelper dbHelper = getDatabaseForPath(path);
    if(dbHelper == null)
    {
      throw new RuntimeException("invalid uri (missing or invalid database)");
    }

    String table = getTableForPath(path);
    if(table == null)
    {
      throw new RuntimeException("invalid uri (missing table)");
    }

    SQLiteDatabase db = dbHelper.getWritableDatabase();
    int rows = db.delete(table, selection, selectionArgs);
    try
    {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    catch(Throwable e)
    {
    }

    return rows;
  }

  @Override
  public String getType(@NonNull Uri uri)
  {
    return null;
  }

  /**
   * Maps the first path segment: users selects the user database and chats selects the chat
   * database. Any other or absent segment yields null, and so does a known segment whose helper
   * was never created.
   */
  public SQLiteOpenHelper getDatabaseForPath(List<String> path)
  {
    if(path != null && path.size() > 0)
    {
      switch(path.get(0))
      {
        case "users":
          return userDatabase;

        case "chats":
          return chatDatabase;
      }
    }

    return null;
  }

  /**
   * Takes the second segment as the table name exactly as given. Further segments, such as an id
   * appended by insert, are ignored and do not narrow the selection. Example: path
   * /chats/messages/5 targets the whole messages table in the chat database.
   */
  public String getTableForPath(List<String> path)
  {
    return (path != null && path.size() > 1 ? path.get(1) : null);
  }
}
