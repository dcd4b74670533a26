/*
 * Holds one integer position as the event's only data.
 */
package csl.game9h.com.eventbus;

public class PositionEvent {
    public int position;
    public PositionEvent(int position){
        this.position = position;
    }
}
