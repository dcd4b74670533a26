/*
 * Holds one scroll state, either SCROLLING or IDLE, from the nested enum.
 */
package csl.game9h.com.eventbus;

public class ScrollStateChangeEvent {
    public enum ScrollState{
        SCROLLING,IDLE
    }
    public ScrollState scrollState;

    public ScrollStateChangeEvent(ScrollState scrollState) {
        this.scrollState = scrollState;
    }
}
