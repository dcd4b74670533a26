/*
 * Holds a search keyword; the no-argument constructor sets it to "" rather than null.
 */
package csl.game9h.com.eventbus;

public class SearchEvent {
    public String keyword;

    public SearchEvent() {
        this.keyword = "";
    }

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
