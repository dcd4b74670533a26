/*
 * Wraps a CartItem so it can be passed through an Android Parcel. Parceler's IdentityCollection
 * makes each object be written once per pass and lets repeated references share one instance on
 * read. writeToParcel starts a fresh identity map and calls write, and CREATOR reads back through
 * read with a fresh map. read takes fields in exactly the order write emits them, so the two must
 * change together. The nested goods is handed to Goods$$Parcelable with the same identity map.
 */
package csl.game9h.com.rest.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CartItem$$Parcelable
    implements Parcelable, ParcelWrapper<CartItem>
{

    public static final Parcelable.Creator<CartItem$$Parcelable> CREATOR = new Parcelable.Creator<CartItem$$Parcelable>() {


        @Override
        public CartItem$$Parcelable createFromParcel(Parcel parcel) {
            return new CartItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public CartItem$$Parcelable[] newArray(int size) {
            return new CartItem$$Parcelable[size] ;
        }
    };
    private CartItem cartItem;

    public CartItem$$Parcelable(CartItem cartItem) {
        super();
        this.cartItem = cartItem;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.cartItem, parcel, flags, (new IdentityCollection()));
    }

    public static void write(final CartItem item, final Parcel parcel, final int flags, final IdentityCollection identity) {
        // -1 means this object has not been written yet in this pass; any other key is a
        // back-reference, so only that key goes into the parcel.
        final int identityHash = identity.getKey(item);
        if (identityHash != -1) {
            parcel.writeInt(identityHash);
        } else {
            parcel.writeInt(identity.put(item));
            parcel.writeString(item.itemType);
            // Booleans travel as int 1 or 0, and read treats only 1 as true.
            parcel.writeInt(((byte)(item.virtual ? 1 : 0)));
            parcel.writeInt(item.buyNum);
            parcel.writeDouble(item.salesPriceShow);
            parcel.writeDouble(item.salesPrice);
            // Sharing the identity map means goods already written elsewhere in this pass is
            // emitted only as its key.
            Goods$$Parcelable.write(item.goods, parcel, flags, identity);
            parcel.writeInt(((byte)(item.state ? 1 : 0)));
            parcel.writeLong(item.skuId);
            parcel.writeLong(item.cartItemId);
        }
    }

    @Override
    public CartItem getParcel() {
        return this.cartItem;
    }

    public static CartItem read(final Parcel parcel, final IdentityCollection identity) {
        final int identityKey = parcel.readInt();
        // A known key refers to an object already built earlier in this pass, so it is returned
        // instead of reading fields.
        if (identity.containsKey(identityKey)) {
            // A key that is still reserved belongs to an object whose fields are being read, which
            // means the stream loops back into it.
            if (true == identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (CartItem) identity.get(identityKey);
        } else {
            // The new item is registered under a reserved key before any field is read, so nested
            // reads that loop back to it are detected by the check above.
            final int innerIdentityKey = identity.reserve();
            final CartItem item = new CartItem();
            identity.put(innerIdentityKey, item);
            item.itemType = parcel.readString();
            item.virtual =  (1) == parcel.readInt();
            item.buyNum = parcel.readInt();
            item.salesPriceShow = parcel.readDouble();
            item.salesPrice = parcel.readDouble();
            item.goods = Goods$$Parcelable.read(parcel, identity);
            item.state =  (1) == parcel.readInt();
            item.skuId = parcel.readLong();
            item.cartItemId = parcel.readLong();
            // Mapping the stream's own key to the item lets later back-references from write
            // resolve to this same instance.
            identity.put(identityKey, item);
            return item;
        }
    }
}
