/*
 * Holds the schedule answer as one list of Match per round. Every match field is a string except
 * isFollowing and the channel list. Only the nested MatchBroadcast can travel in a Parcel.
 */
package csl.game9h.com.rest.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛程: matches grouped by round, each group in server order.
 */
public class MatchScheduleEntity {

    public List<List<Match>> matchs;

    public static class Match {
        public String leagueMatchId;
        public String round;
        public String date;
        public String weekday;
        public String time;
        public String matchStatus;
        public String homeClubId;
        public String homeClubName;
        public String homeClubLogo;
        public String homeScore;
        public String guestClubId;
        public String guestClubName;
        public String guestClubLogo;
        public String guestScore;
        public String audiences;
        public String videoUrl;
        public boolean isFollowing;
        /**
         * An ArrayList of parcelable channels, a form that can go into a Bundle as it is.
         */
        public ArrayList<MatchBroadcast> matchesBroadcast;

        /**
         * A channel showing the match; travels in a Bundle to the broadcast chooser.
         */
        public static class MatchBroadcast implements Parcelable {
            public String castName;
            public String castUrl;

            public MatchBroadcast() {
            }

            /**
             * Reads castName then castUrl, the order writeToParcel writes them; swapping either
             * side would swap the two values.
             */
            protected MatchBroadcast(Parcel in) {
                castName = in.readString();
                castUrl = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(castName);
                dest.writeString(castUrl);
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so the flags are zero.
                return 0;
            }

            /**
             * Android finds this static CREATOR by name to rebuild items when a Parcel is read
             * back.
             */
            public static final Creator<MatchBroadcast> CREATOR = new Creator<MatchBroadcast>() {
                @Override
                public MatchBroadcast createFromParcel(Parcel in) {
                    return new MatchBroadcast(in);
                }

                @Override
                public MatchBroadcast[] newArray(int size) {
                    // Returns an array of nulls of the given size for the platform to fill.
                    return new MatchBroadcast[size];
                }
            };
        }
    }
}
