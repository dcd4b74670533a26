package csl.game9h.com.rest.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;
import org.parceler.a_2;

/**
 * Wraps NewsAd.Data. NewsAd$$Parcelable also calls write and read directly with its shared
 * identityMap.
 */
public class NewsAd$Data$$Parcelable implements Parcelable, ParcelWrapper<NewsAd.Data> {

  private NewsAd.Data data;

  public NewsAd$Data$$Parcelable(NewsAd.Data data) {
    this.data = data;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(data, parcel, flags, new a_2());
  }

  /**
   * Layout is one int, then reourceId and url in that order, or the int alone when identityMap.b
   * gives anything but -1.
   */
  public static void write(NewsAd.Data data, Parcel parcel, int flags, a_2 identityMap) {
    int identity = identityMap.b(data);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.a(data));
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
      return new NewsAd$Data$$Parcelable(read(parcel, new a_2()));
    }

    @Override
    public NewsAd$Data$$Parcelable[] newArray(int size) {
      return new NewsAd$Data$$Parcelable[size];
    }
  };

  /**
   * Reads the int first. Fields follow only on the else path, matching write.
   */
  public static NewsAd.Data read(Parcel parcel, a_2 identityMap) {
    NewsAd.Data data;
    int identity = parcel.readInt();
    if (identityMap.a(identity)) {
      if (identityMap.b(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      data = (NewsAd.Data) identityMap.c(identity);
    } else {
      int key$ = identityMap.a();
      data = new NewsAd.Data();
      // Registered under key$ before the fields are read, then again under the parcel's int once
      // filled.
      identityMap.a(key$, data);
      data.reourceId = parcel.readString();
      data.url = parcel.readString();
      identityMap.a(identity, data);
    }
    return data;
  }
}
