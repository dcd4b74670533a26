/*
 * Squad response: a coach plus players held as a list of Player lists.
 */
package csl.game9h.com.rest.entity.data;

import csl.game9h.com.rest.entity.app.BaseEntity;
import csl.game9h.com.rest.entity.club.ClubPlayersEntity;

import java.util.List;

public class PlayersEntity extends BaseEntity {

    public ClubPlayersEntity.Coach coach;
    public List<List<Player>> players;

}
