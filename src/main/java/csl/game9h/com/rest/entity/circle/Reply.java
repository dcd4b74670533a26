/*
 * Serializable reply carrying images, author, nested comments, deletion fields and a floor number.
 * Equality and hashing use only replyId, so replies with the same ID match in collections.
 */
package csl.game9h.com.rest.entity.circle;

import csl.game9h.com.rest.entity.user.User;

import java.io.Serializable;
import java.util.List;

public class Reply implements Serializable {

    public List<Image> imageList;
    public User user;
    public List<Comment> comments;
    public int isDeleted;
    public String deleteReason;
    public String topicId;
    public String replyId;
    public String content;
    public String postedAt;
    public int commentCount;
    public String authorId;
    public long timestamp;
    public String userAtTag;

    public int floor;// 楼层
    /**
     * Being transient, this flag is skipped by Java serialization and by Gson's default handling,
     * so it starts false after either.
     */
    public transient boolean isExpanded;//当前回复评论是否需要展开，默认false

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Reply reply = (Reply) o;

        // Null replyIds on both sides count as equal, matching hashCode's 0 for null.
        if (replyId != null ? !replyId.equals(reply.replyId) : reply.replyId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return replyId != null ? replyId.hashCode() : 0;
    }
}
