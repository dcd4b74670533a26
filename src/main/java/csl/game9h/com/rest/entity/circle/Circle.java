/*
 * Circle summary with images, title and topic count; the JSON key sectionId fills the id field.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

public class Circle {
    public String bgImage;
    @SerializedName("sectionId")
    public String id;
    public String logo;
    public String title;
    public int topicCount;

}
