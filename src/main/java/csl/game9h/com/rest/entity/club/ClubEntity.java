/*
 * Single-club response; the JSON "data" object maps to a ClubsEntity.Club.
 */
package csl.game9h.com.rest.entity.club;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

public class ClubEntity extends BaseEntity {

    @SerializedName("data")
    public ClubsEntity.Club club;

}
