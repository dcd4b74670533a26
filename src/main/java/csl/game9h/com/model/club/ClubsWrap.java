/*
 * Holds a list of Club objects read from a clubs field in JSON.
 */
package csl.game9h.com.model.club;

import java.util.List;

public class ClubsWrap {
    public List<Club> clubs;
}
