/*
 * Describes one club, read from JSON by Gson and stored by Room in the FollowingClubs table, keyed
 * by clubId. The logo, bgPlayerImage and bgImage fields pass through NullableStringAdapter when
 * parsed. equals and hashCode compare only clubId, matching the primary key.
 */
package csl.game9h.com.model.club;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

@Entity(tableName = "FollowingClubs")
public class Club {
    @PrimaryKey
    @NonNull
    public String clubId;
    public String name;
    @JsonAdapter(NullableStringAdapter.class)
    public String logo;
    public String introUrl;
    @JsonAdapter(NullableStringAdapter.class)
    public String bgPlayerImage;
    @JsonAdapter(NullableStringAdapter.class)
    public String bgImage;
    public String enName;

    /**
     * The only constructor takes the key, so every Club built in code starts with clubId set and
     * every other field null.
     */
    public Club(String clubId) {
        this.clubId = clubId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Club club = (Club) o;

        return clubId != null ? clubId.equals(club.clubId) : club.clubId == null;

    }

    @Override
    public int hashCode() {
        return clubId != null ? clubId.hashCode() : 0;
    }
}
