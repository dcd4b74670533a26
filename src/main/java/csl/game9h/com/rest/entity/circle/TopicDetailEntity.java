/*
 * Topic detail response: data bundles the topic, a paged ReplyListEntity of replies and the users
 * read from the "praisedusers" key.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;
import csl.game9h.com.rest.entity.user.User;

import java.util.List;

public class TopicDetailEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public Topic topic;
        public ReplyListEntity replys;
        @SerializedName("praisedusers")
        public List<User> thumbUpUsers;
    }
}
