/*
 * Holds a name and whether it is selected, both set once.
 */
package csl.game9h.com.eventbus;

public class SelectionEvent {
    public boolean selected;
    public String name;
    public SelectionEvent(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }
}
