/*
 * Holds a single text string, stored exactly as passed in.
 */
package csl.game9h.com.eventbus;

public class TextEvent {
    public String text;
    public TextEvent(String text){
        this.text = text;
    }
}
