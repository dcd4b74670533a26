/*
 * Lets a Circle travel through an Android Parcel by writing its five fields in one fixed order and
 * reading them back in that same order. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection, so numbering is per parcel. The static write and read take a caller's map
 * instead, so a Circle met twice under one map is written once and read back as one instance.
 */
package csl.game9h.com.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Circle$$Parcelable implements Parcelable, ParcelWrapper<Circle> {
    private Circle circle;

    public static final Parcelable.Creator<Circle$$Parcelable> CREATOR = new Parcelable.Creator<Circle$$Parcelable>() {
        @Override
        public Circle$$Parcelable createFromParcel(Parcel parcel) {
            return new Circle$$Parcelable(Circle$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Circle$$Parcelable[] newArray(int size) {
            return new Circle$$Parcelable[size];
        }
    };

    public Circle$$Parcelable(Circle circle) {
        this.circle = circle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(circle, parcel, flags, new IdentityCollection());
    }

    /**
     * A circle already in the map is written as its identity int alone. A new one gets the int
     * that put returns, followed by logo, topicCount, bgImage, id and title.
     */
    public static void write(Circle circle, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(circle);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(circle));
            parcel.writeString(circle.logo);
            parcel.writeInt(circle.topicCount);
            parcel.writeString(circle.bgImage);
            parcel.writeString(circle.id);
            parcel.writeString(circle.title);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Circle getParcel() {
        return circle;
    }

    /**
     * Reads the identity int first. A known identity returns the instance built earlier instead of
     * making a copy.
     */
    public static Circle read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        Circle circle;
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved belongs to an object whose read has not finished, so it
            // cannot be handed back and reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Circle) identityMap.get(identity);
        } else {
            circle = new Circle();
            // Registers the empty circle under a reservation before any field is read.
            int reservation = identityMap.reserve();
            identityMap.put(reservation, circle);
            // Parcel stores no field names, so these reads must match write's order exactly;
            // swapping two would shift every later value.
            circle.logo = parcel.readString();
            circle.topicCount = parcel.readInt();
            circle.bgImage = parcel.readString();
            circle.id = parcel.readString();
            circle.title = parcel.readString();
            // Only the finished circle is stored under the stream's identity, which later back
            // references in the same map resolve to.
            identityMap.put(identity, circle);
            return circle;
        }
    }
}
