/*
 * One player's row in a ranking table, with every field held as a string; only the avatar field is
 * read and written through NullableStringAdapter.
 */
package csl.game9h.com.model.data;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

public class RankPlayer {
    public String typeId;
    public String typeValue;
    public String playerId;
    public String playerName;
    public String clubId;
    public String clubName;
    public String ranking;
    @JsonAdapter(NullableStringAdapter.class)
    public String avatar;
    public String round;
}
