/*
 * Keeps one shared, mutable User per bare JID in a static map. On first lookup the user is loaded
 * from the users database, or a fresh row is inserted. Every save writes the whole row and then
 * posts notifications to the main thread. User listeners hear every save; per-user and general
 * change listeners hear only saves flagged as changed. One query builder serves both getUsers and
 * the cursor loader, and the loader reloads on each general change.
 */
package tv.tok.user;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.tok.ServerSettings;
import tv.tok.util.CursorTaskLoader;
import tv.tok.util.IoUtils;
import tv.tok.util.StringUtils;
import tv.tok.xmpp.extroster.ExtRosterUser;

/**
 * Known users of the chat server: one User instance per JID, kept in the users database, with
 * listeners for changes of any user, of one user, or of the friends.
 */
public class UserManager {

    public enum UserSelection {
        FRIENDS_ANY,
        FRIENDS_BOTH
    }

    public enum UserSort {
        DISPLAY_NAME_ASC
    }

    /** Told about every saved user; changed is false when nothing of it changed. */
    public interface UserListener {
        void onUserChanged(User user, boolean changed);
    }

    /** Told when one user is updated. */
    public interface UserUpdateListener {
        void onUserUpdated(User user);
    }

    /** Told when any user is changed. */
    public interface UserChangeListener {
        void onUserChanged();
    }

    /**
     * All notifications are posted here, so listeners run on the main thread whatever thread saved
     * the user.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bare JID to instance, guarded by synchronizing on the map itself; entries are never removed.
     */
    private static final Map<String, User> users = new HashMap<>();
    private static final List<UserListener> userListeners = new ArrayList<>();
    /**
     * Keyed by User, whose equals and hashCode use only the JID, so any instance with the same JID
     * finds the same list.
     */
    private static final Map<User, List<UserUpdateListener>> userUpdateListeners = new HashMap<>();
    private static final List<UserChangeListener> changeListeners = new ArrayList<>();
    /**
     * Created lazily from the application context on the first db call, under the class lock.
     */
    private static UserDatabaseHelper database;

    private static synchronized SQLiteDatabase db(Context context) {
        if (database == null) {
            database = new UserDatabaseHelper(context.getApplicationContext());
        }
        return database.getWritableDatabase();
    }

    //
    // lookup
    //

    /**
     * @param idOrJid a user id (local part) or a JID, bare or full
     */
    public static User getUser(Context context, String idOrJid) throws InvalidJidException {
        // The input is reduced by extractJid and trimmed. A result without '@' is taken as an id
        // and one with '@' as a JID; a leading or trailing '@' is rejected here.
        String s = StringUtils.trimToNull(StringUtils.extractJid(idOrJid));
        if (s == null || s.startsWith("@") || s.endsWith("@")) {
            throw new InvalidJidException(idOrJid);
        }
        return s.contains("@") ? getUserByJid(context, s) : getUserById(context, s);
    }

    public static User getUserById(Context context, String id) throws InvalidJidException {
        // An id must be non-blank and contain no '@'. The XMPP domain from ServerSettings is
        // appended, so "bob" becomes "bob@" plus that domain.
        if (StringUtils.isBlank(id) || id.contains("@")) {
            throw new InvalidJidException(id);
        }
        return getUserByJid(context, id + "@" + ServerSettings.getInstance(context).getXmppDomain());
    }

    public static User getUserByJid(Context context, String jid) throws InvalidJidException {
        String bare = StringUtils.trimToNull(StringUtils.extractJid(jid));
        int at = bare == null ? -1 : bare.indexOf('@');
        // at <= 0 is tested first, so bare.length() is never reached for null input (at is -1).
        // "@chat" (at 0) and "carol@" (at is the last index) are rejected. "carol@chat" gives at 5
        // against a last index of 9 and passes.
        if (at <= 0 || at == bare.length() - 1) {
            throw new InvalidJidException(jid);
        }
        // The whole lookup, including database read and insert, holds the map lock, so two threads
        // asking for a new JID get one instance and one row.
        synchronized (users) {
            User user = users.get(bare);
            if (user == null) {
                user = load(context, bare);
                if (user == null) {
                    // An unknown JID gets its local part as id and default fields only; it is
                    // inserted at once so queries find the row.
                    user = new User(bare.substring(0, at), bare);
                    insert(context, user);
                }
                users.put(bare, user);
            }
            return user;
        }
    }

    public static User userFromId(Context context, String id) throws InvalidJidException {
        return getUserById(context, id);
    }

    /**
     * A user known only by the email it signs in with.
     */
    public static User userWithEmail(Context context, String email) {
        // Id and JID are both the email; this user is neither put in the map nor stored.
        User user = new User(email, email);
        user.email = email;
        return user;
    }

    public static User[] getUsers(Context context, String query, UserSelection[] selection, UserSort[] sort, int limit) {
        Cursor cursor = query(context, query, selection, sort, limit);
        List<User> result = new ArrayList<>();
        try {
            // Rows go through userFromCursor, so a JID already cached yields the cached instance
            // instead of the row's values.
            while (cursor.moveToNext()) {
                result.add(userFromCursor(context, cursor));
            }
        } finally {
            cursor.close();
        }
        return result.toArray(new User[result.size()]);
    }

    /**
     * A loader of the users cursor (columns of the users table), reloaded on every user change.
     */
    public static Loader<Cursor> createUserLoader(Context context, final String query, final UserSelection[] selection,
                                                  final UserSort[] sort, final int limit) {
        return new UserLoader(context, query, selection, sort, limit);
    }

    public static User userFromCursor(Context context, Cursor cursor) {
        String jid = cursor.getString(cursor.getColumnIndexOrThrow("jid"));
        synchronized (users) {
            User user = users.get(jid);
            if (user == null) {
                // Only an uncached JID is built from the row; a cached user keeps its in-memory
                // fields even when the row differs.
                user = read(cursor);
                users.put(jid, user);
            }
            return user;
        }
    }

    private static Cursor query(Context context, String query, UserSelection[] selection, UserSort[] sort, int limit) {
        // "1=1" lets every filter start with " AND" without checking whether it is the first one.
        StringBuilder where = new StringBuilder("1=1");
        List<String> args = new ArrayList<>();
        if (selection != null) {
            for (UserSelection s : selection) {
                if (s == UserSelection.FRIENDS_BOTH) {
                    where.append(" AND friend_status = ?");
                    // friend_status holds the enum ordinal: FRIENDS_BOTH compares against "3", and
                    // FRIENDS_ANY excludes "0" (NONE), leaving TO, FROM and BOTH.
                    args.add(String.valueOf(User.FriendStatus.BOTH.ordinal()));
                } else if (s == UserSelection.FRIENDS_ANY) {
                    where.append(" AND friend_status <> ?");
                    args.add(String.valueOf(User.FriendStatus.NONE.ordinal()));
                }
            }
        }
        if (query != null) {
            where.append(" AND (display_name LIKE ? OR email LIKE ?)");
            // Bound as a parameter wrapped in % for a substring match on either display name or
            // email.
            args.add("%" + query + "%");
            args.add("%" + query + "%");
        }
        String order = null;
        if (sort != null && sort.length > 0) {
            // Any non-empty sort array gives the one supported order, case-insensitive display
            // name; its entries are not inspected.
            order = "display_name COLLATE NOCASE ASC";
        }
        // A limit of zero or less adds no LIMIT clause.
        return db(context).query(UserDatabaseHelper.TABLE, null, where.toString(), args.toArray(new String[args.size()]),
                null, null, order, limit > 0 ? String.valueOf(limit) : null);
    }

    //
    // storage
    //

    private static User load(Context context, String jid) {
        Cursor cursor = db(context).query(UserDatabaseHelper.TABLE, null, "jid = ?", new String[] {jid}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private static User read(Cursor c) {
        User user = new User(c.getString(c.getColumnIndexOrThrow("user_id")), c.getString(c.getColumnIndexOrThrow("jid")));
        user.firstName = c.getString(c.getColumnIndexOrThrow("first_name"));
        user.lastName = c.getString(c.getColumnIndexOrThrow("last_name"));
        user.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
        user.email = c.getString(c.getColumnIndexOrThrow("email"));
        user.avatarPath = c.getString(c.getColumnIndexOrThrow("avatar_path"));
        // The stored ordinal indexes straight into values(), so the enum's order must not change
        // for stored rows to read back; an unknown number throws.
        user.friendStatus = User.FriendStatus.values()[c.getInt(c.getColumnIndexOrThrow("friend_status"))];
        user.capabilities = c.getInt(c.getColumnIndexOrThrow("capabilities"));
        user.bot = c.getInt(c.getColumnIndexOrThrow("bot")) != 0;
        return user;
    }

    private static ContentValues values(User user) {
        ContentValues v = new ContentValues();
        v.put("jid", user.getJid());
        v.put("user_id", user.getId());
        v.put("first_name", user.firstName);
        v.put("last_name", user.lastName);
        v.put("nickname", user.nickname);
        // Computed at write time from nickname, names, email and id as they stand, so it goes
        // stale unless the user is saved after each change.
        v.put("display_name", user.getDisplayName());
        v.put("email", user.email);
        v.put("avatar_path", user.avatarPath);
        v.put("friend_status", user.friendStatus.ordinal());
        v.put("capabilities", user.capabilities);
        v.put("bot", user.bot ? 1 : 0);
        return v;
    }

    private static void insert(Context context, User user) {
        // CONFLICT_IGNORE leaves an existing row for the JID untouched.
        db(context).insertWithOnConflict(UserDatabaseHelper.TABLE, null, values(user), SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static void saveUser(Context context, User user) {
        saveUser(context, user, true);
    }

    private static void saveUser(Context context, User user, boolean changed) {
        synchronized (users) {
            // A user not yet cached is adopted into the map; an already cached instance is kept
            // even if a different object with the same JID is saved.
            if (users.get(user.getJid()) == null) {
                users.put(user.getJid(), user);
            }
        }
        // REPLACE rewrites the whole row for this JID, so every column comes from the given
        // object.
        db(context).insertWithOnConflict(UserDatabaseHelper.TABLE, null, values(user), SQLiteDatabase.CONFLICT_REPLACE);
        // Posted after the write, so listeners that query the database see the new row.
        notifyChanged(user, changed);
    }

    public static void setFriendStatus(Context context, User user, ExtRosterUser.FriendStatus status) {
        // Mapped by constant name, so both enums must use the same names or valueOf throws.
        onFriendStatus(context, user, User.FriendStatus.valueOf(status.name()));
    }

    public static void onFriendStatus(Context context, String jid, User.FriendStatus status) {
        try {
            // A JID that fails parsing is ignored.
            onFriendStatus(context, getUserByJid(context, jid), status);
        } catch (InvalidJidException e) {
            // not a user of the chat server
        }
    }

    private static void onFriendStatus(Context context, User user, User.FriendStatus status) {
        // An unchanged status still rewrites the row and reaches user listeners, but with changed
        // false, so update and change listeners are skipped.
        boolean changed = user.friendStatus != status;
        user.friendStatus = status;
        saveUser(context, user, changed);
    }

    /**
     * Stores the profile loaded from the server; the avatar goes to a file of the app.
     */
    public static void updateProfile(Context context, User user, String firstName, String lastName, String nickname,
                                     byte[] avatar) {
        if (user == null) {
            return;
        }
        user.firstName = firstName;
        user.lastName = lastName;
        user.nickname = nickname;
        if (avatar != null) {
            // The avatar goes to toktv-avatars/<id>.img under the app's files directory,
            // overwriting any earlier file for that id.
            File dir = new File(context.getFilesDir(), "toktv-avatars");
            dir.mkdirs();
            File file = new File(dir, user.getId() + ".img");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                out.write(avatar);
                user.avatarPath = file.getAbsolutePath();
            } catch (Exception e) {
                // A failed write leaves the user with no avatar path; the names are still saved.
                user.avatarPath = null;
            } finally {
                IoUtils.closeQuietly(out);
            }
        }
        // Saved as changed even when every field is unchanged.
        saveUser(context, user, true);
    }

    /**
     * @return the email addresses of the phone's contacts (none without the contacts permission)
     */
    public static String[] getContactEmails(Context context) {
        List<String> emails = new ArrayList<>();
        // Without READ_CONTACTS the query is skipped and an empty array is returned; a null cursor
        // also yields an empty array.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Email.ADDRESS}, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // Column 0 is the single ADDRESS column requested; duplicate addresses are
                        // kept.
                        emails.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return emails.toArray(new String[emails.size()]);
    }

    //
    // listeners
    //

    public static void addUserListener(UserListener listener) {
        synchronized (userListeners) {
            userListeners.add(listener);
        }
    }

    public static void removeUserListener(UserListener listener) {
        synchronized (userListeners) {
            userListeners.remove(listener);
        }
    }

    public static void addUserListener(User user, UserUpdateListener listener) {
        synchronized (userUpdateListeners) {
            List<UserUpdateListener> list = userUpdateListeners.get(user);
            if (list == null) {
                // A list is created on first add and never removed, even once emptied.
                list = new ArrayList<>();
                userUpdateListeners.put(user, list);
            }
            list.add(listener);
        }
    }

    public static void removeUserListener(User user, UserUpdateListener listener) {
        synchronized (userUpdateListeners) {
            List<UserUpdateListener> list = userUpdateListeners.get(user);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public static void addUserChangeListener(UserChangeListener listener) {
        synchronized (changeListeners) {
            changeListeners.add(listener);
        }
    }

    public static void removeUserChangeListener(UserChangeListener listener) {
        synchronized (changeListeners) {
            changeListeners.remove(listener);
        }
    }

    private static void notifyChanged(final User user, final boolean changed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<UserListener> all;
                synchronized (userListeners) {
                    // Each listener set is copied under its lock and called outside it, so a
                    // listener may add or remove listeners during its callback.
                    all = new ArrayList<>(userListeners);
                }
                for (UserListener l : all) {
                    l.onUserChanged(user, changed);
                }
                // A save flagged unchanged stops after the user listeners.
                if (!changed) {
                    return;
                }
                List<UserUpdateListener> mine = null;
                synchronized (userUpdateListeners) {
                    List<UserUpdateListener> list = userUpdateListeners.get(user);
                    if (list != null) {
                        mine = new ArrayList<>(list);
                    }
                }
                if (mine != null) {
                    for (UserUpdateListener l : mine) {
                        l.onUserUpdated(user);
                    }
                }
                List<UserChangeListener> any;
                synchronized (changeListeners) {
                    any = new ArrayList<>(changeListeners);
                }
                for (UserChangeListener l : any) {
                    l.onUserChanged();
                }
            }
        });
    }

    /**
     * Runs the query with fixed arguments and listens for general changes from start until reset,
     * so each changed save reloads the cursor.
     */
    private static class UserLoader extends CursorTaskLoader implements UserChangeListener {
        private final String query;
        private final UserSelection[] selection;
        private final UserSort[] sort;
        private final int limit;

        UserLoader(Context context, String query, UserSelection[] selection, UserSort[] sort, int limit) {
            super(context);
            this.query = query;
            this.selection = selection;
            this.sort = sort;
            this.limit = limit;
        }

        @Override
        protected Cursor loadCursor() {
            return query(getContext(), query, selection, sort, limit);
        }

        @Override
        protected void listen() {
            addUserChangeListener(this);
        }

        @Override
        protected void stopListening() {
            removeUserChangeListener(this);
        }

        @Override
        public void onUserChanged() {
            // Per AsyncTaskLoader, this reloads at once while started; otherwise the change is
            // kept for onStartLoading to pick up.
            onContentChanged();
        }
    }
}
