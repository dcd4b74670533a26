/*
 * Wraps a TopicList under the JSON key topics for Gson to fill.
 */
package csl.game9h.com.model.circle;

import csl.game9h.com.rest.entity.circle.TopicList;

public class TopicsWrap {
    public TopicList topics;
}
