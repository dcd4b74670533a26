/*
 * Holds matches grouped as a list of lists, alongside the list of rounds.
 */
package csl.game9h.com.model.match;

import java.util.List;

public class MatchListEntity {
    public List<List<Match>> matchs;
    public List<Round> rounds;
}
