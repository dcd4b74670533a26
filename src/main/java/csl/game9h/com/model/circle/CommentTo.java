/*
 * Names the author, by id and nickname, that a comment answers.
 */
package csl.game9h.com.model.circle;

import org.parceler.Parcel;

/**
 * 评论对象
 */
@Parcel
public class CommentTo {

    public String authorId;
    public String authorNick;
}
