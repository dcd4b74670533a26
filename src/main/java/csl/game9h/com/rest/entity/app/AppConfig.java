/*
 * Holds app configuration values, all as strings, parsed by Gson from hyphenated keys; each
 * @SerializedName maps a key onto its field, so roulette fills draw and about-us fills about_us,
 * while keys the JSON omits leave their fields null.
 */
package csl.game9h.com.rest.entity.app;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @SerializedName("ad-list")
    public String ad_list;
    /**
     * rule, quiz and bestplay carry no annotation, so their JSON keys must match the field names
     * exactly.
     */
    public String rule;
    public String quiz;
    public String bestplay;
    @SerializedName("roulette")
    public String draw;
    @SerializedName("about-us")
    public String about_us;
    @SerializedName("acl-goal")
    public String acl_goal;
    @SerializedName("acl-goal-v2")
    public String acl_goal_v2;
    @SerializedName("acl-match")
    public String acl_match;
    @SerializedName("acl-match-v2")
    public String acl_match_v2;
    @SerializedName("toktv-switch")
    public String toktvSwitch;
    @SerializedName("about-csl")
    public String about_csl;
    @SerializedName("terms")
    public String terms;
    @SerializedName("league-year")
    public String league_year;
    @SerializedName(" best-of-year")
    public String best_of_year;
    @SerializedName("quiz-share")
    public String quiz_share;
    @SerializedName("roulette-share")
    public String roulette_share;
}
