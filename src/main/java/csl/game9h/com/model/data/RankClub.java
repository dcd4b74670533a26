/*
 * Plain data holder for one club's row in a ranking table, with every field held as a string.
 */
package csl.game9h.com.model.data;

public class RankClub {
    public String ranking;
    public String typeId;
    public String typeValue;
    public String clubId;
    public String clubName;
    public String clubLogo;
}
