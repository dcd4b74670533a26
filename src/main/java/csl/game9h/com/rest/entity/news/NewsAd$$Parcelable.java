/*
 * Packs a NewsAd into a Parcel and rebuilds it with the same identity scheme as the News wrapper:
 * the first time an instance is seen, a fresh int key is written followed by its fields, and any
 * repeat writes only the key. The nested actionDatas goes through NewsAd$Data$$Parcelable with the
 * same IdentityCollection, so keys stay unique across both types within one parcel.
 */
package csl.game9h.com.rest.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

public class NewsAd$$Parcelable implements Parcelable, ParcelWrapper<NewsAd> {

  private NewsAd newsAd;

  public NewsAd$$Parcelable(NewsAd newsAd) {
    this.newsAd = newsAd;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(newsAd, parcel, flags, new IdentityCollection());
  }

  public static void write(NewsAd newsAd, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(newsAd);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(newsAd));
      parcel.writeString(newsAd.contentUrl);
      // The nested Data sits second in the stream, between contentUrl and outline, and read
      // expects it at exactly that spot. The shared identityMap lets a Data used by several ads be
      // written once.
      NewsAd$Data$$Parcelable.write(newsAd.actionDatas, parcel, flags, identityMap);
      parcel.writeString(newsAd.outline);
      parcel.writeString(newsAd.adContent);
      // actionEnabled is written as a raw int, unlike useableComment, which is reduced to 1 or 0.
      parcel.writeInt(newsAd.actionEnabled);
      parcel.writeInt(newsAd.useableComment ? 1 : 0);
      parcel.writeString(newsAd.label);
      parcel.writeString(newsAd.title);
      parcel.writeString(newsAd.localUrl);
      parcel.writeInt(newsAd.commentCount);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public NewsAd getParcel() {
    return newsAd;
  }

  public static final Parcelable.Creator<NewsAd$$Parcelable> CREATOR = new Parcelable.Creator<NewsAd$$Parcelable>() {
    @Override
    public NewsAd$$Parcelable createFromParcel(Parcel parcel) {
      return new NewsAd$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public NewsAd$$Parcelable[] newArray(int size) {
      return new NewsAd$$Parcelable[size];
    }
  };

  public static NewsAd read(Parcel parcel, IdentityCollection identityMap) {
    NewsAd newsAd;
    int identity = parcel.readInt();
    // A reserved key means this ad is still being read further up the call chain, which is
    // reported as a loop.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      newsAd = (NewsAd) identityMap.get(identity);
    } else {
      int key$ = identityMap.reserve();
      newsAd = new NewsAd();
      identityMap.put(key$, newsAd);
      newsAd.contentUrl = parcel.readString();
      newsAd.actionDatas = NewsAd$Data$$Parcelable.read(parcel, identityMap);
      newsAd.outline = parcel.readString();
      newsAd.adContent = parcel.readString();
      newsAd.actionEnabled = parcel.readInt();
      newsAd.useableComment = parcel.readInt() == 1;
      newsAd.label = parcel.readString();
      newsAd.title = parcel.readString();
      newsAd.localUrl = parcel.readString();
      newsAd.commentCount = parcel.readInt();
      identityMap.put(identity, newsAd);
    }
    return newsAd;
  }
}
