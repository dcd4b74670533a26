/*
 * Holds the id returned for a praise, read from praiseId into thumbUpID.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

public class ThumbUp {
    @SerializedName("praiseId")
    public String thumbUpID;
}
