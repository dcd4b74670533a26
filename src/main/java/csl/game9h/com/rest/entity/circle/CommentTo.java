/*
 * Author nick and ID held by Comment.commentTo, read from its userAnswerTag key.
 */
package csl.game9h.com.rest.entity.circle;

import java.io.Serializable;

public class CommentTo implements Serializable {

    public String authorNick;
    public String authorId;

}
