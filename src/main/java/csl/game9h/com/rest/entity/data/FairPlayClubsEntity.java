/*
 * Response listing clubs from the JSON key "rankPeaces", using the club package's Club type rather
 * than ClubsEntity.Club.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;
import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class FairPlayClubsEntity extends BaseEntity {

    @SerializedName("rankPeaces")
    public List<Club> clubList;

}
