/*
 * Lets an Image travel through an Android Parcel as an identity int, then imgUrl, width, fileUrl
 * and height. Strings and ints alternate in that sequence, so read must follow write step for
 * step. The static methods accept a shared IdentityCollection, which Reply$$Parcelable supplies so
 * the same Image object listed twice is written once and read back as one instance. The CREATOR
 * and writeToParcel start their own map.
 */
package csl.game9h.com.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Image$$Parcelable implements Parcelable, ParcelWrapper<Image> {
    private Image image;

    public static final Parcelable.Creator<Image$$Parcelable> CREATOR = new Parcelable.Creator<Image$$Parcelable>() {
        @Override
        public Image$$Parcelable createFromParcel(Parcel parcel) {
            return new Image$$Parcelable(Image$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Image$$Parcelable[] newArray(int size) {
            return new Image$$Parcelable[size];
        }
    };

    public Image$$Parcelable(Image image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(image, parcel, flags, new IdentityCollection());
    }

    /**
     * An image already in the map is written as its identity int alone; otherwise the int from put
     * leads its four fields.
     */
    public static void write(Image image, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(image);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(image));
            parcel.writeString(image.imgUrl);
            parcel.writeInt(image.width);
            parcel.writeString(image.fileUrl);
            parcel.writeInt(image.height);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Image getParcel() {
        return image;
    }

    /**
     * A known identity returns the image built earlier in this read.
     */
    public static Image read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        Image image;
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved belongs to an image not yet finished, so reading stops
            // with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Image) identityMap.get(identity);
        } else {
            image = new Image();
            int reservation = identityMap.reserve();
            identityMap.put(reservation, image);
            // Order must stay string, int, string, int to match write; reading height before
            // fileUrl would misread both.
            image.imgUrl = parcel.readString();
            image.width = parcel.readInt();
            image.fileUrl = parcel.readString();
            image.height = parcel.readInt();
            // Storing under the stream identity only after all fields are read means back
            // references get the complete image.
            identityMap.put(identity, image);
            return image;
        }
    }
}
