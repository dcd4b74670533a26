/*
 * Wraps one SKU attribute pair of a comment for passing through an Android Parcel, either on its
 * own or nested inside Comment$$Parcelable's skuAttrs list. write emits an identity key, then
 * attrValue, then attrName. read consumes them in that same order, which is the reverse of the
 * field declaration order, so swapping either side would exchange the two values. The shared
 * IdentityCollection lets a repeated instance be written once and restored as one object.
 */
package csl.game9h.com.rest.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$Sku$$Parcelable
    implements Parcelable, ParcelWrapper<Comment.Sku>
{

    public static final Parcelable.Creator<Comment$Sku$$Parcelable> CREATOR = new Parcelable.Creator<Comment$Sku$$Parcelable>() {


        @Override
        public Comment$Sku$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$Sku$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$Sku$$Parcelable[] newArray(int size) {
            return new Comment$Sku$$Parcelable[size] ;
        }
    };
    private Comment.Sku sku;

    public Comment$Sku$$Parcelable(Comment.Sku sku) {
        super();
        this.sku = sku;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.sku, parcel, flags, (new IdentityCollection()));
    }

    public static void write(final Comment.Sku sku, final Parcel parcel, final int flags, final IdentityCollection identity) {
        final int identityHash = identity.getKey(sku);
        // A key other than -1 means this pair was already written in this pass, so only the key is
        // emitted.
        if (identityHash != -1) {
            parcel.writeInt(identityHash);
        } else {
            parcel.writeInt(identity.put(sku));
            parcel.writeString(sku.attrValue);
            parcel.writeString(sku.attrName);
        }
    }

    @Override
    public Comment.Sku getParcel() {
        return this.sku;
    }

    public static Comment.Sku read(final Parcel parcel, final IdentityCollection identity) {
        final int identityKey = parcel.readInt();
        // A known key returns the pair built earlier in this pass.
        if (identity.containsKey(identityKey)) {
            // A reserved key points at a pair still being filled, which means the stream refers
            // back into it.
            if (true == identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Comment.Sku) identity.get(identityKey);
        } else {
            // The pair is registered under a reserved key before its strings are read, so a loop
            // back to it is detected.
            int innerIdentityKey = identity.reserve();
            final Comment.Sku sku = new Comment.Sku();
            identity.put(innerIdentityKey, sku);
            sku.attrValue = parcel.readString();
            sku.attrName = parcel.readString();
            // Registering under the stream's key lets later back-references resolve to this
            // instance.
            identity.put(identityKey, sku);
            return sku;
        }
    }
    
}
