/*
 * Serializable topic post with author, level, images and counters; JSON keys sectionId,
 * praiseCount and isBest fill circleId, thumbUpCount and isEssentialTopic. Equality and hashing
 * use only topicId, so a refreshed copy of a topic matches the old one in collections.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;

import java.io.Serializable;
import java.util.List;

public class Topic implements Serializable {

    public List<Image> imageList;
    public User user;
    public UserLevel userLevel;
    public String title;
    public String topicId;
    @SerializedName("sectionId")
    public String circleId;
    public String content;
    public String createdAt;
    public int isDeleted;
    public int isTop;
    public int replyCount;
    @SerializedName("praiseCount")
    public int thumbUpCount;
    public String postedAt;
    public long timestamp;
    public String authorId;
    public String userAtTag;
    @SerializedName("isBest")
    public int isEssentialTopic;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Topic topic = (Topic) o;

        // Null topicIds on both sides count as equal, and hashCode returns 0 for them, keeping the
        // two consistent.
        if (topicId != null ? !topicId.equals(topic.topicId) : topic.topicId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return topicId != null ? topicId.hashCode() : 0;
    }
}
