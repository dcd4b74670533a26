/*
 * Holds three circle lists read from the csl_club, degrade_club and csl_match JSON keys.
 */
package csl.game9h.com.model.circle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleWrap {

    @SerializedName("csl_club")
    public List<Circle> upgradeCircles;
    @SerializedName("degrade_club")
    public List<Circle> degradeCircles;
    @SerializedName("csl_match")
    public List<Circle> cslCircles;

}
