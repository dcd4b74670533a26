/*
 * Holds a comment id string with a Comment; only the Comment is annotated @NonNull, the id is not.
 */
package csl.game9h.com.eventbus;

import android.support.annotation.NonNull;

import csl.game9h.com.model.circle.Comment;

public class ReplyEvent {
    public String commentId;
    public Comment comment;

    public ReplyEvent(String commentId, @NonNull Comment comment) {
        this.commentId = commentId;
        this.comment = comment;
    }

}
