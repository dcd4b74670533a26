/*
 * Holds the card ranking, read from leagueRankCards into Club rows with their card and dock
 * fields.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class CardsEntity {
    @SerializedName("leagueRankCards")
    public List<Club> clubList;
}
