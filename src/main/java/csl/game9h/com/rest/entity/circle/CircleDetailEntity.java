/*
 * Circle detail response: data holds the circle read from the JSON key "section", its topics, and
 * a second TopicList under topedtopics.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class CircleDetailEntity extends BaseEntity {
    public Data data;

    public static class Data {
        @SerializedName("section")
        public Circle circle;
        public TopicList topics;
        public TopicList topedtopics;
    }
}
