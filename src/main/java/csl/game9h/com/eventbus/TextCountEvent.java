/*
 * Holds a text string and an integer count, both set once.
 */
package csl.game9h.com.eventbus;

public class TextCountEvent {
    public String text;
    public int count;

    public TextCountEvent(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
