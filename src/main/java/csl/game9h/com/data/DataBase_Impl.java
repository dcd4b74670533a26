/*
 * Concrete Room database: it supplies the SQLite open helper whose callback creates, drops and
 * checks the three tables, and it lazily creates one DAO of each kind bound to itself. The Room
 * base class calls createOpenHelper during setup, and the delegate's hooks then run as SQLite
 * creates, opens or upgrades the file. The identity hash written into room_master_table and passed
 * to RoomOpenHelper lets Room tell whether the stored schema matches this code. The two DAO fields
 * are shared by every thread that uses this database.
 */
package csl.game9h.com.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import csl.game9h.com.data.dao.ConfigDao;
import csl.game9h.com.data.dao.ConfigDaoImpl;
import csl.game9h.com.data.dao.UserDao;
import csl.game9h.com.data.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class DataBase_Impl extends DataBase {
	/**
	 * Volatile so the unlocked first read in userDao sees a DAO that another thread has fully
	 * built.
	 */
	private volatile UserDao _userDao;

	private volatile ConfigDao _configDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// RoomOpenHelper compares the hash stored in room_master_table with the hash passed after
		// this delegate, and uses version 2 as the target when it runs migrations.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Column types and primary keys here must match what validateMigration expects, or
				// an open after a migration fails; each primary key is a nullable TEXT column.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `MySignIns` (`signInAt` TEXT, PRIMARY KEY(`signInAt`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `FollowingClubs` (`clubId` TEXT, `bgImage` TEXT, `logo` TEXT, `bgPlayerImage` TEXT, `enName` TEXT, `introUrl` TEXT, `name` TEXT, PRIMARY KEY(`clubId`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `CircleColorConfig` (`circleId` TEXT, `bgColor` TEXT, PRIMARY KEY(`circleId`))");
				// INSERT OR REPLACE keeps room_master_table at a single row whose identity_hash
				// must equal the hash given to RoomOpenHelper.
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"077b254364a99e320f40b9ba491e08db\")");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				// RoomOpenHelper calls this before createAllTables when it falls back to a
				// destructive upgrade; room_master_table is not dropped, and createAllTables
				// rewrites its row.
				_db.execSQL("DROP TABLE IF EXISTS `MySignIns`");
				_db.execSQL("DROP TABLE IF EXISTS `FollowingClubs`");
				_db.execSQL("DROP TABLE IF EXISTS `CircleColorConfig`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				// mCallbacks holds callbacks registered on the builder and may be null, hence the
				// guard before notifying each in order.
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The handle is stored and the invalidation tracker set up on it before user
				// callbacks run, so callbacks see a database that is ready for tracked queries.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				// Builds the expected shape of each table and compares it with what TableInfo.read
				// finds; any difference in columns, types, nullability or primary-key position
				// throws. The last Column argument is the position in the primary key, 0 meaning
				// not part of it. For example, if a migration left FollowingClubs without its logo
				// column, that comparison fails and the message prints both layouts.
				final HashMap<String, TableInfo.Column> _columnsMySignIn = new HashMap<String, TableInfo.Column>(1);
				_columnsMySignIn.put("signInAt", new TableInfo.Column("signInAt", "TEXT", false, 1));
				final HashSet<TableInfo.ForeignKey> _foreignKeysMySignIn = new HashSet<TableInfo.ForeignKey>(0);
				final TableInfo _infoMySignIn = new TableInfo("MySignIns", _columnsMySignIn, _foreignKeysMySignIn);
				final TableInfo _existingMySignIn = TableInfo.read(_db, "MySignIns");
				if (! _infoMySignIn.equals(_existingMySignIn)) {
					throw new IllegalStateException("Migration didn't properly handle MySignIns(csl.game9h.com.model.user.MySignIn).\n"
							+ " Expected:\n" + _infoMySignIn + "\n"
							+ " Found:\n" + _existingMySignIn);
				}
				final HashMap<String, TableInfo.Column> _columnsFollowingClub = new HashMap<String, TableInfo.Column>(7);
				_columnsFollowingClub.put("clubId", new TableInfo.Column("clubId", "TEXT", false, 1));
				_columnsFollowingClub.put("bgImage", new TableInfo.Column("bgImage", "TEXT", false, 0));
				_columnsFollowingClub.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
				_columnsFollowingClub.put("bgPlayerImage", new TableInfo.Column("bgPlayerImage", "TEXT", false, 0));
				_columnsFollowingClub.put("enName", new TableInfo.Column("enName", "TEXT", false, 0));
				_columnsFollowingClub.put("introUrl", new TableInfo.Column("introUrl", "TEXT", false, 0));
				_columnsFollowingClub.put("name", new TableInfo.Column("name", "TEXT", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysFollowingClub = new HashSet<TableInfo.ForeignKey>(0);
				final TableInfo _infoFollowingClub = new TableInfo("FollowingClubs", _columnsFollowingClub, _foreignKeysFollowingClub);
				final TableInfo _existingFollowingClub = TableInfo.read(_db, "FollowingClubs");
				if (! _infoFollowingClub.equals(_existingFollowingClub)) {
					throw new IllegalStateException("Migration didn't properly handle FollowingClubs(csl.game9h.com.model.club.Club).\n"
							+ " Expected:\n" + _infoFollowingClub + "\n"
							+ " Found:\n" + _existingFollowingClub);
				}
				final HashMap<String, TableInfo.Column> _columnsCircleColorConfig = new HashMap<String, TableInfo.Column>(2);
				_columnsCircleColorConfig.put("circleId", new TableInfo.Column("circleId", "TEXT", false, 1));
				_columnsCircleColorConfig.put("bgColor", new TableInfo.Column("bgColor", "TEXT", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysCircleColorConfig = new HashSet<TableInfo.ForeignKey>(0);
				final TableInfo _infoCircleColorConfig = new TableInfo("CircleColorConfig", _columnsCircleColorConfig, _foreignKeysCircleColorConfig);
				final TableInfo _existingCircleColorConfig = TableInfo.read(_db, "CircleColorConfig");
				if (! _infoCircleColorConfig.equals(_existingCircleColorConfig)) {
					throw new IllegalStateException("Migration didn't properly handle CircleColorConfig(csl.game9h.com.model.app.CircleColor).\n"
							+ " Expected:\n" + _infoCircleColorConfig + "\n"
							+ " Found:\n" + _existingCircleColorConfig);
				}
			}
		}, "077b254364a99e320f40b9ba491e08db");
		// Delegate(2) must stay equal to the version in @Database on DataBase.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		// The factory comes from the builder's configuration, so the helper type can be swapped
		// without touching the table callbacks above.
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	public void clearAllTables() {
		// Getting the writable database first opens the file if needed, which runs the create or
		// upgrade hooks before any delete.
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// All three deletes share one transaction, so a failure in any of them leaves every
			// table unchanged.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `MySignIns`");
			_db.execSQL("DELETE FROM `FollowingClubs`");
			_db.execSQL("DELETE FROM `CircleColorConfig`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
		}
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// The tracker watches only these three tables for writes; a new entity table must be
		// listed here as well as in createAllTables and validateMigration.
		return new InvalidationTracker(this, "MySignIns", "FollowingClubs", "CircleColorConfig");
	}

	@Override
	public UserDao userDao() {
		// Double-checked locking: the first check avoids locking once the DAO exists, and the
		// second inside the lock stops two threads from each building a UserDaoImpl.
		if (_userDao != null) {
			return _userDao;
		} else {
			synchronized(this) {
				if(_userDao == null) {
					_userDao = new UserDaoImpl(this);
				}
				return _userDao;
			}
		}
	}

	@Override
	public ConfigDao configDao() {
		// Same pattern as userDao, so at most one ConfigDaoImpl is kept per database.
		if (_configDao != null) {
			return _configDao;
		} else {
			synchronized(this) {
				if(_configDao == null) {
					_configDao = new ConfigDaoImpl(this);
				}
				return _configDao;
			}
		}
	}
}
