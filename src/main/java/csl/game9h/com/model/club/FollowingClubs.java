/*
 * Holds a list of Club objects under a clubs field, the same shape as ClubsWrap.
 */
package csl.game9h.com.model.club;

import java.util.List;

public class FollowingClubs {
    public List<Club> clubs;
}
