/*
 * Declares the Room database holding three entity tables at schema version 2, with one accessor
 * per DAO; DataBase_Impl implements these accessors and the table setup.
 */
package csl.game9h.com.data;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import csl.game9h.com.data.dao.ConfigDao;
import csl.game9h.com.data.dao.UserDao;
import csl.game9h.com.model.app.CircleColor;
import csl.game9h.com.model.club.Club;
import csl.game9h.com.model.user.MySignIn;

@Database(entities = {MySignIn.class, Club.class, CircleColor.class}, version = 2, exportSchema = false)
abstract class DataBase extends RoomDatabase {
	public abstract UserDao userDao();

	public abstract ConfigDao configDao();
}
