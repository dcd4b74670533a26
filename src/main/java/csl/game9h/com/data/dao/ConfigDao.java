/*
 * Room contract for the per-circle colour table: a bulk insert that overwrites rows with an
 * existing id, and a lookup of one circle's background colour.
 */
package csl.game9h.com.data.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import csl.game9h.com.model.app.CircleColor;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface ConfigDao {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertCircleColors (List<CircleColor> colors);

	/**
	 * The Single signals an error instead of a value when no row matches or the stored bgColor is
	 * NULL.
	 */
	@Query("SELECT bgColor FROM CircleColorConfig WHERE circleId = :circleId")
	Single<String> getBgColor(String circleId);
}
