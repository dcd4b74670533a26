package csl.game9h.com.eventbus;

/**
 * What a news page asks to share; any value may be null.
 */
public class NewsShareEvent {
    public String title;
    public String outline;
    public String url;
    public String thumbUrl;

    public NewsShareEvent(String title, String outline, String url, String thumbUrl) {
        this.title = title;
        this.outline = outline;
        this.url = url;
        this.thumbUrl = thumbUrl;
    }
}
