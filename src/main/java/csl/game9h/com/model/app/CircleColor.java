/*
 * Stores a circle's background color as a Room row in CircleColorConfig, keyed by circle id, which
 * Gson reads from the sectionId key.
 */
package csl.game9h.com.model.app;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "CircleColorConfig")
public class CircleColor {

    public String bgColor;

    @NonNull
    @PrimaryKey
    @SerializedName("sectionId")
    public String circleId;
}
