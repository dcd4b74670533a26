/*
 * Player ranking payload that pairs the ranking types with player rows taken from the JSON key
 * statList.
 */
package csl.game9h.com.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RankPlayersEntity {
    public ArrayList<RankType> typeList;
    @SerializedName("statList")
    public ArrayList<RankPlayer> playerList;
}
