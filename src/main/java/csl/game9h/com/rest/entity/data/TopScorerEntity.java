/*
 * Holds the scorer ranking, read from leagueRankGoals into data Player rows.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopScorerEntity {
    @SerializedName("leagueRankGoals")
    public List<Player> scorerList;
}
