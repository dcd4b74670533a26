/*
 * Holds one page of topics: page fills pageInfo and the data array fills topicList.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.rest.entity.PageInfo;

import java.util.List;

public class TopicList {
    @SerializedName("page")
    public PageInfo pageInfo;
    @SerializedName("data")
    public List<Topic> topicList;
}
