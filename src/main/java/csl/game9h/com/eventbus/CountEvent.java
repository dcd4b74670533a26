/*
 * Holds one integer count as the event's only data.
 */
package csl.game9h.com.eventbus;

public class CountEvent {
    public int count;
    public CountEvent(int count) {
        this.count = count;
    }
}
