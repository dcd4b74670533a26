/*
 * Holds one reply in a topic: its text, author, floor, deletion state, images, attached comments,
 * user and time. equals and hashCode use replyId alone, so a refetched reply with changed content
 * still matches the earlier object in a list or set.
 */
package csl.game9h.com.model.circle;

import csl.game9h.com.rest.entity.user.User;

import java.util.List;

import org.parceler.Parcel;

/**
 * 单条回复
 */
@Parcel
public class Reply {

    /**
     * Attached comments.
     */
    public List<Comment> comments;
    public String userAtTag;
    public String authorId;
    public String deleteReason;
    public String content;
    public int commentCount;
    //话题Id
    public String topicId;
    //是否已被删除
    public int isDeleted;
    //回复id
    public String replyId;
    //楼层数
    public int floor;
    public List<Image> imageList;
    public User user;
    //回复时间
    public long timestamp;

    //回复是否是展开模式, 不序列化此字段
    public transient boolean isExpanded;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Reply reply = (Reply) o;

        // Two replies that both lack an id count as equal.
        return replyId != null ? replyId.equals(reply.replyId) : reply.replyId == null;

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        return replyId != null ? replyId.hashCode() : 0;
    }
}
