/*
 * Holds a reference to one Round, stored as given without copying.
 */
package csl.game9h.com.eventbus;

import csl.game9h.com.model.match.Round;

public class RoundEvent {
    public Round round;

    public RoundEvent(Round round) {
        this.round = round;
    }
}
