/*
 * Reply detail response: data carries one Reply plus a CommentList.
 */
package csl.game9h.com.rest.entity.circle;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class GetDetailReplyEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public Reply reply;
        public CommentList comments;
    }
}
