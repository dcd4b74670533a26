/*
 * Reply list response; data.replys wraps a paged ReplyListEntity.
 */
package csl.game9h.com.rest.entity.circle;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class GetReplyListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public ReplyListEntity replys;
    }
}
