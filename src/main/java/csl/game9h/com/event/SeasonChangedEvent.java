package csl.game9h.com.event;

/**
 * Posted when another season is chosen; the history pages reload for it.
 */
public class SeasonChangedEvent {
    public String season;
}
