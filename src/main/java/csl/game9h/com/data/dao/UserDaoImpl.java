/*
 * Implements UserDao over the MySignIns and FollowingClubs tables. Every adapter and shared
 * statement is built once in the constructor and reused, and each write method opens its own
 * transaction on the shared RoomDatabase. getSignIns defers its query into a Single that maps
 * every row to a MySignIn. Clearing a table and then inserting into it are two separate
 * transactions, so another reader can see the empty table between them.
 */
package csl.game9h.com.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import csl.game9h.com.model.club.Club;
import csl.game9h.com.model.user.MySignIn;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDaoImpl implements UserDao {
	private final RoomDatabase database;
	private final EntityInsertionAdapter signInInsertionAdapter;
	private final EntityInsertionAdapter clubInsertionAdapter;
	private final EntityDeletionOrUpdateAdapter clubDeletionAdapter;
	/**
	 * Each SharedSQLiteStatement keeps one compiled statement handed out by acquire; every acquire
	 * must be followed by release so the statement can be reused.
	 */
	private final SharedSQLiteStatement clearSignInsStatement;
	private final SharedSQLiteStatement clearClubsStatement;

	public UserDaoImpl(RoomDatabase database) {
		this.database = database;
		this.signInInsertionAdapter = new EntityInsertionAdapter<MySignIn>(database) {
			@Override
			public String createQuery() {
				// OR IGNORE skips a row whose signInAt is already stored, and a list insert goes
				// on with the rows after it instead of aborting.
				return "INSERT OR IGNORE INTO `MySignIns`(`signInAt`) VALUES (?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, MySignIn value) {
				bindValues(stmt, value);
			}

			public void bindValues(SupportSQLiteStatement stmt, MySignIn entity) {
				// A null signInAt is bound as NULL; SQLite accepts NULL in this TEXT primary key
				// and treats NULLs as distinct, so each null sign-in adds its own row.
				if (entity.signInAt == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.signInAt);
				}
			}
		};
		this.clubInsertionAdapter = new EntityInsertionAdapter<Club>(database) {
			@Override
			public String createQuery() {
				// The placeholder order must match the bind indexes below: 1 clubId, 2 bgImage, 3
				// logo, 4 bgPlayerImage, 5 enName, 6 introUrl, 7 name.
				return "INSERT OR IGNORE INTO `FollowingClubs`(`clubId`,`bgImage`,`logo`,`bgPlayerImage`,`enName`,`introUrl`,`name`) VALUES (?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Club value) {
				bindValues(stmt, value);
			}

			public void bindValues(SupportSQLiteStatement stmt, Club entity) {
				// Every field is nullable and bound as NULL when missing, because bindString does
				// not take null.
				if (entity.clubId == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.clubId);
				}
				if (entity.bgImage == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.bgImage);
				}
				if (entity.logo == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, entity.logo);
				}
				if (entity.bgPlayerImage == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, entity.bgPlayerImage);
				}
				if (entity.enName == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, entity.enName);
				}
				if (entity.introUrl == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, entity.introUrl);
				}
				if (entity.name == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, entity.name);
				}
			}
		};
		this.clubDeletionAdapter = new EntityDeletionOrUpdateAdapter<Club>(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM `FollowingClubs` WHERE `clubId` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Club value) {
				bindValues(stmt, value);
			}

			public void bindValues(SupportSQLiteStatement stmt, Club entity) {
				if (entity.clubId == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.clubId);
				}
			}
		};
		// Neither clear statement has parameters, so nothing is bound before it runs.
		this.clearSignInsStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM MySignIns";
			}
		};
		this.clearClubsStatement = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM FollowingClubs";
			}
		};
	}

	@Override
	public void insertSignIn(MySignIn signIn) {
		// If insert throws, endTransaction runs without setTransactionSuccessful and the insert is
		// rolled back.
		database.beginTransaction();
		try {
			signInInsertionAdapter.insert(signIn);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void insertSignIns(List<MySignIn> signIns) {
		database.beginTransaction();
		try {
			signInInsertionAdapter.insert(signIns);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void insertClubs(List<Club> clubs) {
		database.beginTransaction();
		try {
			// The list is inserted in one transaction; with IGNORE, a club whose clubId is already
			// stored keeps its old values, so a followed club sent again with a new logo still
			// shows the old logo.
			clubInsertionAdapter.insert(clubs);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void clearSignIns() {
		// The statement is acquired before the transaction and released in finally after
		// endTransaction, so it goes back to the shared slot even when the delete throws.
		final SupportSQLiteStatement _stmt = clearSignInsStatement.acquire();
		database.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			clearSignInsStatement.release(_stmt);
		}
	}

	@Override
	public void clearClubs() {
		final SupportSQLiteStatement _stmt = clearClubsStatement.acquire();
		database.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			clearClubsStatement.release(_stmt);
		}
	}

	@Override
	public Single<List<MySignIn>> getSignIns() {
		// The query has zero arguments, so nothing is bound; it runs only when the Single is
		// subscribed.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MySignIns", 0);
		return Single.fromCallable(new Callable() {
			@Override
			public Object call() throws Exception {
				final Cursor _cursor = database.query(_statement);
				try {
					// The column is found by name, not position, so SELECT * works whatever the
					// column order; a missing signInAt column throws here.
					final int _cursorIndexOfSignInAt = _cursor.getColumnIndexOrThrow("signInAt");
					// The list is sized from the row count, and an empty table gives an empty list
					// rather than an error.
					final List<MySignIn> _result = new ArrayList<MySignIn>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final MySignIn _item;
						_item = new MySignIn();
						final String _tmpSignInAt;
						_tmpSignInAt = _cursor.getString(_cursorIndexOfSignInAt);
						_item.signInAt = _tmpSignInAt;
						_result.add(_item);
					}
					if (_result == null) {
						throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// As in ConfigDaoImpl, the pooled query is released only when the Callable is
				// garbage-collected.
				_statement.release();
			}
		});
	}
}
