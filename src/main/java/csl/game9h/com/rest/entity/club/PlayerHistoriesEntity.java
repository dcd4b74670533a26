/*
 * Wraps a player's history as a list of Player read from playerHistory.
 */
package csl.game9h.com.rest.entity.club;

import csl.game9h.com.model.club.Player;

import java.util.List;

public class PlayerHistoriesEntity {
    public List<Player> playerHistory;
}
