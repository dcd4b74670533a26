/*
 * Implements ConfigDao with hand-bound statements: inserts go through one reusable
 * EntityInsertionAdapter inside a transaction, while the colour lookup binds its argument at once
 * and defers the query into a Single that runs it on each subscription.
 */
package csl.game9h.com.data.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import csl.game9h.com.model.app.CircleColor;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

public class ConfigDaoImpl implements ConfigDao {
	private final RoomDatabase database;
	private final EntityInsertionAdapter insertionAdapter;

	public ConfigDaoImpl(RoomDatabase database) {
		this.database = database;
		// The adapter reuses one compiled INSERT OR REPLACE, so sending a colour list again
		// updates rows with matching circleId instead of failing on the key.
		this.insertionAdapter = new EntityInsertionAdapter<CircleColor>(database) {
			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `CircleColorConfig`(`circleId`,`bgColor`) VALUES (?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, CircleColor value) {
				bindValues(stmt, value);
			}

			public void bindValues(SupportSQLiteStatement stmt, CircleColor entity) {
				// Null fields are bound as SQL NULL, since bindString does not accept null.
				if (entity.circleId == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, entity.circleId);
				}
				if (entity.bgColor == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, entity.bgColor);
				}
			}
		};
	}

	@Override
	public void insertCircleColors(List<CircleColor> colors) {
		// The whole list is written in one transaction, so either all rows are stored or, if one
		// throws, none are.
		database.beginTransaction();
		try {
			insertionAdapter.insert(colors);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public Single<String> getBgColor(String circleId) {
		// The argument is bound now, on the calling thread; the query itself runs only when the
		// Single is subscribed, on the subscriber's thread.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT bgColor FROM CircleColorConfig WHERE circleId = ?", 1);
		int _argIndex = 1;
		if (circleId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, circleId);
		}
		return Single.fromCallable(new Callable() {
			@Override
			public Object call() throws Exception {
				final Cursor _cursor = database.query(_statement);
				try {
					String _result;
					// Only the first column of the first row is read; circleId is the primary key,
					// so for a non-null id at most one row matches. A missing row and a NULL
					// bgColor both end in EmptyResultSetException, for example getBgColor for an
					// id never inserted.
					if(_cursor.moveToFirst()) {
						_result = _cursor.getString(0);
					} else {
						_result = null;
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
				// The pooled query is returned only when this Callable is garbage-collected, so it
				// stays bound for repeated subscriptions.
				_statement.release();
			}
		});
	}
}
