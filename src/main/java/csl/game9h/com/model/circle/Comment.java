/*
 * Holds one comment as read by Gson, with JSON keys renamed for the author, the comment id and the
 * answered user. Equality and hashing use commentID alone, so two objects with the same id match
 * in lists and sets whatever their other fields hold.
 */
package csl.game9h.com.model.circle;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * 评论
 */
@Parcel
public class Comment {

    public String comment;
    public long timestamp;
    @SerializedName("userAnswerTag")
    public CommentTo commentTo;
    public String userAtTag;
    @SerializedName("authorId")
    public String userID;
    @SerializedName("authorNick")
    public String userNick;
    @SerializedName("commentId")
    public String commentID;

    public Comment() {
    }

    /**
     * An id is all equals looks at, so this is enough to find or remove the matching comment in a
     * collection.
     */
    public Comment(String commentID) {
        this.commentID = commentID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comment comment = (Comment) o;

        // Two comments that both lack an id count as equal.
        return commentID != null ? commentID.equals(comment.commentID) : comment.commentID == null;

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals treating two null ids as equal.
        return commentID != null ? commentID.hashCode() : 0;
    }
}
