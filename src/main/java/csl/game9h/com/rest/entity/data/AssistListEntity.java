/*
 * Holds the assist ranking, read from leagueRankAssistant into data Player rows.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssistListEntity {
    @SerializedName("leagueRankAssistant")
    public List<Player> assistList;
}
