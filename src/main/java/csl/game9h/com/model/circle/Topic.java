/*
 * Holds one circle post, filled from JSON by Gson and marked for Parceler so Topic$$Parcelable can
 * send it in a Parcel. equals and hashCode use only topicId, so two Topic objects with the same id
 * count as the same post in sets and maps, whatever their other fields hold.
 */
package csl.game9h.com.model.circle;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Topic {
    public String topicId;
    public String createdAt;
    /**
     * Gson reads this from the JSON key sectionId, and circle below from section. The JSON names
     * differ from the field names.
     */
    @SerializedName("sectionId")
    public String circleId;
    @SerializedName("section")
    public Circle circle;
    public String userAtTag;
    public int isDeleted;
    /**
     * 帖子内容
     */
    public String content;
    public String authorId;
    /**
     * 帖子标题
     */
    public String title;
    /**
     * 回复数目
     */
    public int replyCount;
    /**
     * 点赞数目
     */
    @SerializedName("praiseCount")
    public int thumbUpCount;
    public String postedAt;
    /**
     * 是否置顶帖子
     */
    public int isTop;
    @SerializedName("isBest")
    public int isEssentialTopic;
    public List<Image> imageList;
    public UserLevel userLevel;
    public User user;

    public long timestamp;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Topic topic = (Topic) o;

        // Two Topics whose topicId are both null compare equal.
        return topicId != null ? topicId.equals(topic.topicId) : topic.topicId == null;

    }

    @Override
    public int hashCode() {
        // A null topicId hashes to 0, which matches equals treating null ids as equal.
        return topicId != null ? topicId.hashCode() : 0;
    }
}
