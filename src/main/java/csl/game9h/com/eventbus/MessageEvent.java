/*
 * Holds a single message string, stored exactly as passed in.
 */
package csl.game9h.com.eventbus;

public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
