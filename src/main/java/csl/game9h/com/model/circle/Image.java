/*
 * Holds an image's two URLs, both read through NullableStringAdapter, and its width and height.
 */
package csl.game9h.com.model.circle;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import org.parceler.Parcel;

@Parcel
public class Image {

    @JsonAdapter(NullableStringAdapter.class)
    public String imgUrl;
    public int width;
    @JsonAdapter(NullableStringAdapter.class)
    public String fileUrl;
    public int height;
}
