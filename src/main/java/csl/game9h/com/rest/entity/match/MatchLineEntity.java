/*
 * Holds each side's lineup as a single string, plus a substitute list per side, and a lineUrl that
 * is read through NullableStringAdapter instead of the default string handling.
 */
package csl.game9h.com.rest.entity.match;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.util.List;

public class MatchLineEntity {


    // 主队阵容
    public String homeLine;
    // 客队阵容
    public String guestLine;

    public List<Sub> homeSubs;
    public List<Sub> guestSubs;

    public static class Sub {

        public String clubType;
        public String playerName;
        public String playerNumber;
    }

    @JsonAdapter(NullableStringAdapter.class)
    public String lineUrl;

}
