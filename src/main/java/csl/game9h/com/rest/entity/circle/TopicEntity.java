/*
 * Single-topic response; the JSON "data" object maps to the topic field.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class TopicEntity extends BaseEntity {
    @SerializedName("data")
    public Topic topic;

}
