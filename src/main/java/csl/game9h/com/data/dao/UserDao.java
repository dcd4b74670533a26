/*
 * Room contract for sign-in times and followed clubs: inserts that quietly skip rows whose key is
 * already stored, whole-table clears, and a deferred read of every sign-in.
 */
package csl.game9h.com.data.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import csl.game9h.com.model.club.Club;
import csl.game9h.com.model.user.MySignIn;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface UserDao {
	/**
	 * With IGNORE, inserting a signInAt already present leaves the table unchanged and raises no
	 * error.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE)
	void insertSignIn(MySignIn signIn);

	@Insert(onConflict = OnConflictStrategy.IGNORE)
	void insertSignIns(List<MySignIn> signIns);

	@Query("DELETE FROM MySignIns")
	void clearSignIns();

	@Insert(onConflict = OnConflictStrategy.IGNORE)
	void insertClubs(List<Club> clubs);

	@Query("DELETE FROM FollowingClubs")
	void clearClubs();

	@Query("SELECT * FROM MySignIns")
	Single<List<MySignIn>> getSignIns();
}
