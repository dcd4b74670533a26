/*
 * Room entity for the MySignIns table, keyed by a non-null sign-in time string that Gson reads
 * from the JSON key "checkedAt".
 */
package csl.game9h.com.model.user;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "MySignIns")
public class MySignIn {

    @SerializedName("checkedAt")
    @NonNull
    @PrimaryKey
    public String signInAt;


}
