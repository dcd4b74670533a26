/*
 * Wraps one TopicList under the field name topics and holds nothing else.
 */
package csl.game9h.com.rest.entity.user;

import csl.game9h.com.rest.entity.circle.TopicList;

public class UserTopicData {
    public TopicList topics;

}
