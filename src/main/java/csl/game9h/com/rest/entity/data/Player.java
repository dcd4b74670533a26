/*
 * Holds one player row for the scorer and assist rankings, separate from the club model Player.
 * Every field, including ranking, age and goals, is a string, so numeric sorting or sums need
 * parsing first, and keys the JSON omits stay null.
 */
package csl.game9h.com.rest.entity.data;

public class Player {
    public String ranking;
    public String playerId;
    public String playerNumber;
    public String playerName;
    public String playerNumberIcon;
    public String clubId;
    public String clubLogo;
    public String clubName;
    public String age;
    public String goals;
    public String leagueId;
    public String assistants;
    public String country;
    public String englishName;
    public String positionNumber;

    public String position;

    public String birth;
    public String avatar;
    public String name;

    // 序号
    public String serialNumber;
}
