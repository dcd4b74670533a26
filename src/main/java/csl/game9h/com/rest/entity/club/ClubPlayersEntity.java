/*
 * Holds a squad reply: coach describes the coach, with avatar read through NullableStringAdapter,
 * and players is a JSON array of arrays of Player kept in its nested order.
 */
package csl.game9h.com.rest.entity.club;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.model.club.Player;
import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.util.List;

public class ClubPlayersEntity {
    public Coach coach;
    public List<List<Player>> players;

    public static class Coach {
        public String coachName;
        public String coachCountry;
        @JsonAdapter(NullableStringAdapter.class)
        public String avatar;
        public String year;
        public String coachReClubId;
    }
}
