/*
 * Carries the event list of a match. Each Event holds its timing, side and type, and nests a
 * Detail with the player names and a goal kind. eventType and goalsType are plain ints that
 * nothing here interprets.
 */
package csl.game9h.com.rest.entity.match;

import java.util.List;

public class MatchEventEntity {


    public List<Event> matchEvents;

    public static class Event {

        public String timestamp;
        public String eventTime;
        public int eventType;
        public String clubType;
        public Detail eventDetails;

        public static class Detail {

            public String data;
            public String playerName;
            public String playerDown;
            public String playerUp;
            public String playerSecondaryName;
            public int goalsType;
        }
    }

}
