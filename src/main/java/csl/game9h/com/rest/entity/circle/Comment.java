/*
 * Serializable comment model whose JSON keys commentId, authorId, authorNick and userAnswerTag are
 * renamed to Java fields. Equality and hashing use only commentID, so two comments with the same
 * ID match in sets and list lookups whatever their other fields hold.
 */
package csl.game9h.com.rest.entity.circle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {

    @SerializedName("commentId")
    public String commentID;
    @SerializedName("authorId")
    public String userID;
    @SerializedName("authorNick")
    public String userNick;
    public String commentAt;

    public String comment;
    public long timestamp;
    public String userAtTag;

    @SerializedName("userAnswerTag")
    public CommentTo commentTo;

    public Comment() {
    }

    /**
     * Builds a comment holding only its ID, which is enough for equals-based lookups.
     */
    public Comment(String commentID) {
        this.commentID = commentID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comment comment = (Comment) o;

        // Two comments whose IDs are both null count as equal.
        if (commentID != null ? !commentID.equals(comment.commentID) : comment.commentID != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return commentID != null ? commentID.hashCode() : 0;
    }
}
