/*
 * Holds a text string and a checked flag, both set once.
 */
package csl.game9h.com.eventbus;

public class ToggleEvent {
    public String text;

    public boolean checked;

    public ToggleEvent(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }
}
