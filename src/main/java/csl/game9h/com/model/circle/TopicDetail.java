/*
 * Holds a topic detail response: the Topic, its replies wrapped in a PageEntity, and the users
 * Gson reads from the praisedusers key.
 */
package csl.game9h.com.model.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.model.PageEntity;
import csl.game9h.com.rest.entity.user.User;

import java.util.List;

public class TopicDetail {
    public PageEntity<List<Reply>> replys;
    public Topic topic;
    @SerializedName("praisedusers")
    public List<User> thumbUpUsers;
}
