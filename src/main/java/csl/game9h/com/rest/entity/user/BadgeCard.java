/*
 * Parceler and Gson model of a badge card with an invalidAt time and three string fields; only
 * logo goes through NullableStringAdapter when read from JSON.
 */
package csl.game9h.com.rest.entity.user;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import org.parceler.Parcel;

@Parcel
public class BadgeCard {
    public String invalidAt;
    public String icon;
    @JsonAdapter(NullableStringAdapter.class)
    public String logo;
    public String icon2;
}
