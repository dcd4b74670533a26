/*
 * Collects web page addresses as public static strings that are not final, so any code can read or
 * reassign them. Most of them are fixed addresses of pages under two hosts, plus a season year and
 * an empty placeholder.
 */
package csl.game9h.com;

public class WebUrls {

  /**
   * currentUrl starts as null, and nothing in this class assigns it.
   */
  public static String currentUrl;

  public static String adListUrl =
      "http://static.matchday-hub.example/h5/ad/0-ad-list.html";
  /**
   * The {year} token is stored literally in the string, and this class does no substitution.
   */
  public static String bestUrl =
      "http://static.matchday-hub.example/h5/best/{year}.html";
  public static String aclGoalUrl =
      "http://static.matchday-hub.example/h5/acl-goal.html";
  public static String aclMatchUrl =
      "http://static.matchday-hub.example/h5/acl-match.html";
  public static String aclGoal2Url =
      "http://static.matchday-hub.example/h5/acl-goal2.html";
  public static String aclMatch2Url =
      "http://static.matchday-hub.example/h5/acl-match2.html";
  public static String aboutUsUrl =
      "http://static.matchday-hub.example/h5/about-us.html";
  public static String termsUrl =
      "http://static.matchday-hub.example/h5/terms.html";

  /**
   * The season year is kept as text, not as a number.
   */
  public static String seasonYear = "2018";
  public static String aboutCslUrl =
      "http://static.matchday-hub.example/h5/about-competition.html";
  public static String ruleUrl =
      "http://static.matchday-hub.example/h5/rule.html";

  public static String quizUrl = "http://game.matchday-hub.example/quiz/index";
  public static String drawUrl = "http://game.matchday-hub.example/Draw/Index";
  /**
   * emptyUrl is the empty string, not null.
   */
  public static String emptyUrl = "";
  public static String quizShareUrl = "http://game.matchday-hub.example/quizShare.html";
  public static String drawShareUrl = "http://game.matchday-hub.example/Draw/ToShare";

}
