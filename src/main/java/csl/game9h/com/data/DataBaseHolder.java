/*
 * Process-wide holder that lazily creates one instance of itself and, once init has built the Room
 * database file "Csl.db", hands out its two DAOs; init must run before either getter, since
 * database starts null.
 */
package csl.game9h.com.data;

import android.arch.persistence.room.Room;
import android.content.Context;

import csl.game9h.com.data.dao.ConfigDao;
import csl.game9h.com.data.dao.UserDao;

public final class DataBaseHolder {
	private static DataBaseHolder instance;
	private DataBase database;

	private DataBaseHolder() {
	}

	public static DataBaseHolder getInstance() {
		if(instance == null) {
			instance = new DataBaseHolder();
		}
		return instance;
	}

	/**
	 * Each call builds a new database object and replaces the one held, so later getters return
	 * DAOs of the newest one.
	 */
	public void init(Context context) {
		database = Room.databaseBuilder(context, DataBase.class, "Csl.db")
				.build();
	}

	public UserDao getUserDao() {
		return database.userDao();
	}

	public ConfigDao getConfigDao() {
		return database.configDao();
	}

}
