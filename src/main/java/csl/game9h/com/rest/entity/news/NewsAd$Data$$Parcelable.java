/*
 * Serializes the two strings of a NewsAd.Data to and from a Parcel. It is used on its own through
 * CREATOR, and nested inside NewsAd$$Parcelable, where the caller's IdentityCollection is passed
 * in instead of a fresh one.
 */
package csl.game9h.com.rest.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.IdentityCollection;

public class NewsAd$Data$$Parcelable implements Parcelable, ParcelWrapper<NewsAd.Data> {

  private NewsAd.Data data;

  public NewsAd$Data$$Parcelable(NewsAd.Data data) {
    this.data = data;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(data, parcel, flags, new IdentityCollection());
  }

  public static void write(NewsAd.Data data, Parcel parcel, int flags, IdentityCollection identityMap) {
    // When getKey gives -1, this Data is not yet in the parcel; any other value means it was
    // written before, and only that key is repeated.
    int identity = identityMap.getKey(data);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(data));
      // reourceId comes first, then url; read must take them in this same order, or the two values
      // swap.
      parcel.writeString(data.reourceId);
      parcel.writeString(data.url);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public NewsAd.Data getParcel() {
    return data;
  }

  public static final Parcelable.Creator<NewsAd$Data$$Parcelable> CREATOR = new Parcelable.Creator<NewsAd$Data$$Parcelable>() {
    @Override
    public NewsAd$Data$$Parcelable createFromParcel(Parcel parcel) {
      return new NewsAd$Data$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public NewsAd$Data$$Parcelable[] newArray(int size) {
      return new NewsAd$Data$$Parcelable[size];
    }
  };

  public static NewsAd.Data read(Parcel parcel, IdentityCollection identityMap) {
    NewsAd.Data data;
    int identity = parcel.readInt();
    // When the key is already known, the earlier instance is returned, so two ads that shared one
    // Data still share it after reading.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      data = (NewsAd.Data) identityMap.get(identity);
    } else {
      int key$ = identityMap.reserve();
      data = new NewsAd.Data();
      identityMap.put(key$, data);
      data.reourceId = parcel.readString();
      data.url = parcel.readString();
      identityMap.put(identity, data);
    }
    return data;
  }
}
