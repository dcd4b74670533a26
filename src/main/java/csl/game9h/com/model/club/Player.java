/*
 * Holds one player's profile as strings, filled by Gson and marked for Parceler so
 * Player$$Parcelable can send it in a Parcel. Values that look numeric, such as age, height,
 * weight and goals, stay strings. Only avatar passes through NullableStringAdapter when parsed.
 */
package csl.game9h.com.model.club;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import org.parceler.Parcel;

@Parcel
public class Player {
    public String clubId;
    public String year;
    public String name;
    public String clubName;
    public String nativePlace;
    public String createdAt;
    public String playerId;
    public String country;
    public String clubLogo;
    public String leagueName;
    public String age;
    public String onfield;
    public String onfieldLast;
    @JsonAdapter(NullableStringAdapter.class)
    public String avatar;
    public String playerNumber;
    public String weight;
    public String position;
    public String bgPlayerImage;
    public String height;
    public String birth;
    public String goals;
}
