/*
 * Holds a reference to one Match, stored as given without copying.
 */
package csl.game9h.com.eventbus;

import csl.game9h.com.model.match.Match;

public class MatchEvent {
    public Match match;
    public MatchEvent(Match match) {
        this.match = match;
    }
}
