/*
 * Holds one club row shared by LeagueTableEntity and CardsEntity; goalsA becomes concede and
 * goalsD becomes goalDifference, and most counts stay strings, while ranking and rankingStatus are
 * ints that default to 0 when absent.
 */
package csl.game9h.com.rest.entity.club;

import com.google.gson.annotations.SerializedName;

public class Club {
    public String clubId;
    public String clubLogo;
    public String clubName;
    public String round;
    public String wins;
    public String ties;
    public String loses;
    public String goals;
    @SerializedName("goalsA")
    public String concede;
    @SerializedName("goalsD")
    public String goalDifference;
    public String points;
    public int ranking;
    public String grouping;
    public String yellowCards;
    public String doubleYCards;
    public String redCards;
    public String dockOfCards;
    public String dockOfFouls;
    public String dockOfSum;

    public int rankingStatus;
}
