/*
 * Holds a reference to one Topic, stored as given without copying.
 */
package csl.game9h.com.eventbus;

import csl.game9h.com.model.circle.Topic;

public class TopicUpdateEvent {
    public Topic topic;

    public TopicUpdateEvent(Topic topic) {
        this.topic = topic;
    }
}
