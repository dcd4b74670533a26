/*
 * Response with two club lists: upClubs maps to promotedClubs and downClubs maps to
 * relegatedClubs.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;
import csl.game9h.com.rest.entity.club.Club;

import java.util.List;

public class PromotionRelegationEntity extends BaseEntity {

	@SerializedName("upClubs")
	public List<Club> promotedClubs;
	@SerializedName("downClubs")
	public List<Club> relegatedClubs;

}
