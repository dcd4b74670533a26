/*
 * Holds the league table, read from rankClubs into Club rows in the order the JSON lists them.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class LeagueTableEntity {
    @SerializedName("rankClubs")
    public List<Club> clubList;
}
