/*
 * Match fixture data read by Gson and marked @Parcel for Parceler, which Match$$Parcelable handles
 * field by field. Two matches are treated as equal when they share a leagueMatchId. Only the two
 * logo fields go through NullableStringAdapter.
 */
package csl.game9h.com.model.match;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Match {
    public String date;
    public String relativeTag;
    public String homeClubId;
    public String year;
    public String weekday;
    public String roundName;
    public List<MatchBroadcast> matchesBroadcast;
    public int matchStatus;
    public String guestScore;
    public String leagueMatchId;
    public String videoUrl;
    public String leagueId;
    public String limit;
    public String stadium;
    public String audiences;
    @JsonAdapter(NullableStringAdapter.class)
    public String homeClubLogo;
    @JsonAdapter(NullableStringAdapter.class)
    public String guestClubLogo;
    public String knockout;
    public String guestClubId;
    public String homeScore;
    public String offset;
    public String round;
    public String guestClubName;
    public String homeClubName;
    public String time;
    
    /**
     * Transient, so Gson skips it; Match$$Parcelable never writes it either, so it is lost in a
     * parcel round trip.
     */
    public transient boolean isFollowed;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Match that = (Match) obj;

        // Equality rests only on leagueMatchId, so two objects with differing scores or status
        // still count as one match in sets and in list lookups.
        return leagueMatchId.equals(that.leagueMatchId);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps hashed collections consistent.
        return leagueMatchId.hashCode();
    }

    @Parcel
    public static class MatchBroadcast {
        public String castUrl;
        public String castName;
    }
}
