/*
 * Circle list response; the JSON "data" array maps to circleList.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleListEntity {

    @SerializedName("data")
    public List<Circle> circleList;

}
