/*
 * Moves a News through an Android Parcel by writing its fields one at a time and reading them back
 * in the same order. An IdentityCollection passed through write and read gives each instance an
 * int key, so an object seen again within the same parcel is written and rebuilt as that key
 * alone. writeToParcel and createFromParcel each start an empty collection, so keys never carry
 * over between parcels.
 */
package csl.game9h.com.rest.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

public class News$$Parcelable implements Parcelable, ParcelWrapper<News> {

  /**
   * getParcel returns this same reference, not a copy.
   */
  private News news;

  public News$$Parcelable(News news) {
    this.news = news;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(news, parcel, flags, new IdentityCollection());
  }

  /**
   * When identityMap.b gives anything but -1, only that int is written. Otherwise the int from
   * identityMap.put(news) precedes the full field list.
   */
  public static void write(News news, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(news);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The instance is registered before its fields are written, so later references to it in
      // this parcel shrink to the key.
      parcel.writeInt(identityMap.put(news));
      // This order must match read field for field. It differs from the declaration order in News,
      // so a new field needs the same slot in both methods.
      parcel.writeString(news.newPublishId);
      parcel.writeString(news.stickerName);
      parcel.writeString(news.stickerColor);
      parcel.writeString(news.fromToday);
      parcel.writeString(news.readCount);
      parcel.writeString(news.title);
      parcel.writeString(news.newsType);
      parcel.writeInt(news.commentCount);
      parcel.writeString(news.contentUrl);
      parcel.writeString(news.outline);
      parcel.writeString(news.originalFrom);
      parcel.writeString(news.isTop);
      // Written as 1 or 0; read treats only 1 as true.
      parcel.writeInt(news.useableComment ? 1 : 0);
      // The list is length-prefixed: null writes -1, an empty list writes 0 alone, and two URLs
      // write 2 followed by both strings.
      if (news.thumbUrls == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(news.thumbUrls.size());
        for (java.lang.String stringListItem$ : news.thumbUrls) {
          parcel.writeString(stringListItem$);
        }
      }
      parcel.writeString(news.thumbUrl);
      parcel.writeString(news.onlinedAt);
      parcel.writeString(news.sectionType);
      parcel.writeString(news.annType);
      parcel.writeString(news.timestamp);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public News getParcel() {
    return news;
  }

  /**
   * Android looks up this static CREATOR field to rebuild the wrapper from a parcel.
   */
  public static final Parcelable.Creator<News$$Parcelable> CREATOR = new Parcelable.Creator<News$$Parcelable>() {
    @Override
    public News$$Parcelable createFromParcel(Parcel parcel) {
      return new News$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public News$$Parcelable[] newArray(int size) {
      return new News$$Parcelable[size];
    }
  };

  public static News read(Parcel parcel, IdentityCollection identityMap) {
    News news;
    int identity = parcel.readInt();
    // A known key returns the object already rebuilt earlier in this parcel. If that key is still
    // only reserved, the object is mid-construction, and reading stops with an exception.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      news = (News) identityMap.get(identity);
    } else {
      // The new object is stored under a reserved key before its fields are read, and again under
      // the parcel's key afterwards; the reserved check above relies on this.
      int key$ = identityMap.reserve();
      news = new News();
      identityMap.put(key$, news);
      news.newPublishId = parcel.readString();
      news.stickerName = parcel.readString();
      news.stickerColor = parcel.readString();
      news.fromToday = parcel.readString();
      news.readCount = parcel.readString();
      news.title = parcel.readString();
      news.newsType = parcel.readString();
      news.commentCount = parcel.readInt();
      news.contentUrl = parcel.readString();
      news.outline = parcel.readString();
      news.originalFrom = parcel.readString();
      news.isTop = parcel.readString();
      news.useableComment = parcel.readInt() == 1;
      int countthumbUrls$ = parcel.readInt();
      ArrayList<java.lang.String> thumbUrlsParcels$;
      // a negative count marks a null list
      if (countthumbUrls$ < 0) {
        thumbUrlsParcels$ = null;
      } else {
        // A count of 0 yields an empty ArrayList, not null.
        thumbUrlsParcels$ = new ArrayList<java.lang.String>(countthumbUrls$);
        for (int i = 0; i < countthumbUrls$; i++) {
          java.lang.String thumbUrlsParcel$;
          thumbUrlsParcel$ = parcel.readString();
          thumbUrlsParcels$.add(thumbUrlsParcel$);
        }
      }
      news.thumbUrls = thumbUrlsParcels$;
      news.thumbUrl = parcel.readString();
      news.onlinedAt = parcel.readString();
      news.sectionType = parcel.readString();
      news.annType = parcel.readString();
      news.timestamp = parcel.readString();
      identityMap.put(identity, news);
    }
    return news;
  }
}
