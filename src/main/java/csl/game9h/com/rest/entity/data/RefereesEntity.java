/*
 * Referee list response; the JSON "judges" array maps to refereeList, whose entries keep name,
 * age, level and region as strings.
 */
package csl.game9h.com.rest.entity.data;

import com.google.gson.annotations.SerializedName;

import csl.game9h.com.rest.entity.app.BaseEntity;

import java.util.List;

public class RefereesEntity extends BaseEntity {

	@SerializedName("judges")
	public List<Referee> refereeList;

	public static class Referee {
		public String name;
		public String age;
		public String level;
		public String region;
	}
}
