/*
 * Groups a circle, read from the section key, with its pinned topic list and its full topic list.
 */
package csl.game9h.com.model.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.circle.TopicList;

public class CircleDetail {

    @SerializedName("section")
    public Circle circle;
    /**
     * 置顶
     */
    public TopicList topedtopics;

    /**
     * 全部
     */
    public TopicList topics;

}
