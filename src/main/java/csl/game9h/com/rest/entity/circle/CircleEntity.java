/*
 * Single-circle response; the JSON "data" object maps to the circle field.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

public class CircleEntity {
    @SerializedName("data")
    public Circle circle;
}
