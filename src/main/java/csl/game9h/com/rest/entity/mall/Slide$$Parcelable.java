/*
 * Slide$$Parcelable moves a Slide through an Android Parcel using Parceler's identity-tracked
 * protocol. A Slide already written in the same record is emitted as its id alone. A new Slide is
 * followed by imgUrl, linkUrl and linkType, and read consumes those values in the same order.
 * Goods$$Parcelable calls the static write and read methods for each element of slidesList and
 * passes its shared identity map along. CREATOR and writeToParcel begin a fresh map, used when a
 * Slide is parcelled directly.
 */
package csl.game9h.com.rest.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Slide$$Parcelable
    implements Parcelable, ParcelWrapper<Slide>
{

    private Slide slide;
    public static final android.os.Parcelable.Creator<Slide$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Slide$$Parcelable>() {

        @Override
        public Slide$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Slide$$Parcelable(Slide$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Slide$$Parcelable[] newArray(int i)
        {
            return new Slide$$Parcelable[i];
        }

    }
;
    public Slide$$Parcelable(Slide slide)
    {
        this.slide = slide;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(slide, parcel, i, new IdentityCollection());
    }

    public static void write(Slide slide, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // A result of -1 means the slide is new to this record; any other id is written alone, so
        // a slide listed twice is stored once.
        int i = identityMap.getKey(slide);
        if(i != -1)
            parcel.writeInt(i);
        else
        {
            // The slide is registered before its fields are written, mirroring read's
            // reserve-then-fill order.
            i = identityMap.put(slide);
            parcel.writeInt(i);
            parcel.writeString(slide.imgUrl);
            parcel.writeString(slide.linkUrl);
            parcel.writeInt(slide.linkType);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Slide getParcel()
    {
        return slide;
    }

    public static Slide read(Parcel parcel, IdentityCollection identityMap)
    {
        Slide slide1;
        // The leading int is the id written by write; it decides between returning an existing
        // instance and reading three fields.
        int i = parcel.readInt();
        if(identityMap.containsKey(i))
        {
            // A reserved id means that slide is still being built, which Parceler treats as an
            // unbreakable loop.
            if(identityMap.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            slide1 = (Slide)identityMap.get(i);
        } else
        {
            // The slide is reserved and placed in the map before its fields are read, then stored
            // again under the parcel's id once it is complete.
            int j = identityMap.reserve();
            slide1 = new Slide();
            identityMap.put(j, slide1);
            slide1.imgUrl = parcel.readString();
            slide1.linkUrl = parcel.readString();
            slide1.linkType = parcel.readInt();
            identityMap.put(i, slide1);
        }
        return slide1;
    }

}
