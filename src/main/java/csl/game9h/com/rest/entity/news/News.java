/*
 * Models one news item, read from JSON and packed into Parcels through News$$Parcelable. Its
 * identity is newPublishId alone: equals and hashCode both use only that field, so two items with
 * the same id but different titles count as equal, for example in a HashSet.
 */
package csl.game9h.com.rest.entity.news;

import com.google.gson.annotations.JsonAdapter;

import csl.game9h.com.utils.adapter.NullableStringAdapter;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class News {

    public String isTop;
    public String newPublishId;
    public String stickerName;
    public String stickerColor;
    public String fromToday;
    public String readCount;
    public String title;
    public String newsType;
    public int commentCount;

    public String contentUrl;
    public String outline;
    public String originalFrom;
    public String annType;

    public boolean useableComment;
    public List<String> thumbUrls;
    @JsonAdapter(NullableStringAdapter.class)
    public String thumbUrl;

    public String onlinedAt;
    public String sectionType;
    public String timestamp;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        News news = (News) o;

        // newPublishId must be non-null on this instance, because it is dereferenced directly here
        // and in hashCode.
        return newPublishId.equals(news.newPublishId);

    }

    @Override
    public int hashCode() {
        return newPublishId.hashCode();
    }
}
