/*
 * Pairs one reply with the list of comments made on it.
 */
package csl.game9h.com.model.circle;

import csl.game9h.com.rest.entity.circle.CommentList;

public class ReplyDetail {

    public Reply reply;
    public CommentList comments;
}
