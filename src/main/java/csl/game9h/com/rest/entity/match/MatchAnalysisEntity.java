/*
 * Holds pre-match analysis in three parts: recent results for each side, league standing rows for
 * each side, and head-to-head matches that reuse the same Match shape. Every score, rank and count
 * here is a String, so callers must parse values before doing arithmetic on them.
 */
package csl.game9h.com.rest.entity.match;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatchAnalysisEntity {


    public RecentMatches recentMatches;
    public LeagueRank leagueRank;
    public List<Match> recentBouts;

    public static class LeagueRank{
        public List<ClubRank> guestClubList;
        public List<ClubRank> homeClubList;
    }
    public static class RecentMatches {
        public List<Match> guestMatches;
        public List<Match> homeMatches;
    }
    public static class Match {
        public String leagueName;
        public String guestClubName;
        public String kickAt;
        public String matchResult;
        public String homeClubLogo;
        public String guestScore;
        public String homeClubName;
        public String homeScore;
        public String guestClubLogo;

    }

    public static class ClubRank {

        public String wins;
        public String loses;
        public String ranking;
        public String round;
        public String ties;
        public String goals;
        /**
         * Gson fills concede from the JSON key "goalsA" rather than from the field name.
         */
        @SerializedName("goalsA")
        public String concede;
        public String winRate;
        /**
         * Likewise, this field is read from the key "goalsD".
         */
        @SerializedName("goalsD")
        public String goalDifference;
        public String points;
    }
}
