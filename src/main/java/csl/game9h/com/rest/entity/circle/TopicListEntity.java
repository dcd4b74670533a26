/*
 * Topic list response; data.topics holds a TopicList.
 */
package csl.game9h.com.rest.entity.circle;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class TopicListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public TopicList topics;
    }


}
