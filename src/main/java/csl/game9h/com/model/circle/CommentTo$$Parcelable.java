/*
 * Lets a CommentTo travel through an Android Parcel as its identity int followed by authorId and
 * authorNick. writeToParcel and the CREATOR start a fresh IdentityCollection each time.
 * Comment$$Parcelable calls the static write and read with its own map instead, so one CommentTo
 * referenced by several comments is written in full once and read back as a single shared object.
 */
package csl.game9h.com.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CommentTo$$Parcelable implements Parcelable, ParcelWrapper<CommentTo> {
    private CommentTo commentTo;

    public static final Parcelable.Creator<CommentTo$$Parcelable> CREATOR = new Parcelable.Creator<CommentTo$$Parcelable>() {
        @Override
        public CommentTo$$Parcelable createFromParcel(Parcel parcel) {
            return new CommentTo$$Parcelable(CommentTo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public CommentTo$$Parcelable[] newArray(int size) {
            return new CommentTo$$Parcelable[size];
        }
    };

    public CommentTo$$Parcelable(CommentTo commentTo) {
        this.commentTo = commentTo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(commentTo, parcel, flags, new IdentityCollection());
    }

    /**
     * A known object is written as its identity int only. A new one gets the int from put, then
     * authorId and authorNick, in the order read consumes them.
     */
    public static void write(CommentTo commentTo, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(commentTo);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(commentTo));
            parcel.writeString(commentTo.authorId);
            parcel.writeString(commentTo.authorNick);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CommentTo getParcel() {
        return commentTo;
    }

    /**
     * A known identity returns the object already built rather than a copy.
     */
    public static CommentTo read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        CommentTo commentTo;
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved marks an object still being read, which cannot be
            // returned half-filled, so reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (CommentTo) identityMap.get(identity);
        } else {
            commentTo = new CommentTo();
            // The empty object is registered under a reservation before its two strings are read.
            int reservation = identityMap.reserve();
            identityMap.put(reservation, commentTo);
            commentTo.authorId = parcel.readString();
            commentTo.authorNick = parcel.readString();
            // Storing under the stream identity last lets later references in the same parcel
            // resolve to this finished object.
            identityMap.put(identity, commentTo);
            return commentTo;
        }
    }
}
