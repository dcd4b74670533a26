/*
 * Holds a single boolean flag as the event's only data.
 */
package csl.game9h.com.eventbus;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
