/*
 * Holds one player's record, including club, shirt number, physical details and appearance data,
 * and is Serializable so that instances can travel in serialized form.
 */
package csl.game9h.com.rest.entity.club;

import java.io.Serializable;

public class PlayerEntity implements Serializable {
  /**
   * Numeric-looking values such as weight, height, age and goals are kept as raw strings, so
   * callers must parse them themselves.
   */
  public String weight;
  public String goals;
  public String createdAt;
  public String country;
  public String playerId;
  public String servedAt;
  public String onfield;
  public String age;
  public String updatedAt;
  public String clubLogo;
  public String clubId;
  public String year;
  public String playerNumber;
  public String leagueType;
  public String playerEnglishName;
  public String onfieldLast;
  public String height;
  public String clubName;
  public String playerNumberIcon;
  public String avatar;
  public String playerReClubId;
  public String birth;
  public String position;
  public String isLastServed;
  public String name;
  public String nativePlace;
}
