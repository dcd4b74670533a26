/*
 * Holds the broadcast list answer: one inner list per round, each match with its teams, scores and
 * channels.
 */
package csl.game9h.com.rest.entity.match;

import java.util.List;

/**
 * 转播: matches grouped by round, each with the channels that show it.
 */
public class MatchBroadcastEntity {

    public List<List<Broadcast>> matchs;

    public static class Broadcast {
        public String round;
        public String date;
        public String weekday;
        public String time;
        public String stadium;
        public String matchStatus;
        public String homeClubName;
        public String homeClubLogo;
        public String homeScore;
        public String guestClubName;
        public String guestClubLogo;
        public String guestScore;
        /**
         * Reuses the schedule's MatchBroadcast, so these channels can be parceled the same way.
         */
        public List<MatchScheduleEntity.Match.MatchBroadcast> matchBroadcast;
    }
}
