/*
 * Holds one coach's profile and club entry, all as plain strings. Values that look numeric, such
 * as height, weight, age and year, must be parsed by callers. Only avatar is read through
 * NullableStringAdapter.
 */
package csl.game9h.com.model.club;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

public class Coach {
    public String clubHistoryId;
    public String typeName;
    public String type;
    public String year;
    public String clubId;
    @JsonAdapter(NullableStringAdapter.class)
    public String avatar;
    public String isLastServed;
    public String coachId;
    public String coachName;
    public String coachCountry;
    public String coachReClubId;
    public String endYear;
    public String height;
    public String weight;
    public String intro;
    public String birth;
    public String age;

}
