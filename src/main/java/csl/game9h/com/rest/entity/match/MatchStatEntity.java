/*
 * Pairs one Stat per side. Each Stat is a flat set of String counters, rates and ids, with matchId
 * and clubId repeated alongside the figures, so values such as possession or passCompl must be
 * parsed before they are compared or summed.
 */
package csl.game9h.com.rest.entity.match;

/**
 * 技术统计
 */
public class MatchStatEntity {


    public Stat homeClubStat;
    public Stat guestClubStat;

    public static class Stat {
        public String freeKick;
        public String spotKick;
        public String matchStatId;
        public String outOfBounds;
        public String possession;
        public String fouls;
        public String steal;
        public String matchId;
        public String stealRate;
        public String realMatchAt;
        public String corner;
        public String passTimes;
        public String inTarget;
        public String yellowCards;
        public String runningDis;
        public String passCompl;
        public String redCards;
        public String toShoot;
        public String pauses;
        public String offside;
        public String clubId;
    }
}
