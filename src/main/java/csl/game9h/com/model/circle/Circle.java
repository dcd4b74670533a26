/*
 * Holds a community circle as read by Gson, taking id from the sectionId key; these five fields
 * are exactly what Circle$$Parcelable writes and reads.
 */
package csl.game9h.com.model.circle;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import org.parceler.Parcel;

/**
 * 社区信息
 */
@Parcel
public class Circle {

    @SerializedName("sectionId")
    public String id;
    public String title;
    public int topicCount;
    @JsonAdapter(NullableStringAdapter.class)
    public String bgImage;
    @JsonAdapter(NullableStringAdapter.class)
    public String logo;

}
