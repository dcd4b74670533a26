/*
 * Holds a comment's text together with the Comment it belongs to; only the Comment is annotated
 * @NonNull.
 */
package csl.game9h.com.eventbus;

import android.support.annotation.NonNull;

import csl.game9h.com.model.circle.Comment;

public class CommentEvent {
    public String commentText;
    public Comment comment;

    public CommentEvent(String commentText, @NonNull Comment comment) {
        this.commentText = commentText;
        this.comment = comment;
    }
}
