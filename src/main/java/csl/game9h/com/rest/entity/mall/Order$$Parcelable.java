/*
 * Order$$Parcelable carries an Order through an Android Parcel with the same id-then-fields
 * protocol Goods uses. The enum is stored by its constant name, and the nested ShippingAddress and
 * each CartItem are handed to their own parcel writers and readers with the same identity map.
 * Shared instances are therefore written once per record. The static write and read methods must
 * stay in the same field order, because values are read back purely by position.
 */
package csl.game9h.com.rest.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import csl.game9h.com.rest.entity.user.ShippingAddress$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Order$$Parcelable
    implements Parcelable, ParcelWrapper<Order>
{

    private Order order;
    public static final android.os.Parcelable.Creator<Order$$Parcelable> CREATOR = new android.os.Parcelable.Creator<Order$$Parcelable>() {

        @Override
        public Order$$Parcelable createFromParcel(Parcel parcel)
        {
            // Each incoming record gets its own identity map, so ids from one record are never
            // looked up in another.
            return new Order$$Parcelable(Order$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Order$$Parcelable[] newArray(int i)
        {
            return new Order$$Parcelable[i];
        }

    }
;

    public Order$$Parcelable(Order order)
    {
        this.order = order;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        write(order, parcel, i, new IdentityCollection());
    }

    public static void write(Order order, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 means the order has not been written yet in this record; any other value means only
        // the id is emitted.
        int i = identityMap.getKey(order);
        if(i != -1)
            parcel.writeInt(i);
        else
        {
            i = identityMap.put(order);
            parcel.writeInt(i);
            // The enum is written as its constant name, with a null string when orderType is null.
            parcel.writeString(order.orderType != null ? order.orderType.name() : null);
            // Receives the shared identityMap, so an address object used elsewhere in the same
            // record is written once and read back as one instance.
            ShippingAddress$$Parcelable.write(order.address, parcel, flags, identityMap);
            parcel.writeString(order.orderId);
            parcel.writeString(order.orderSN);
            // Length-prefixed list: -1 for null, otherwise the size followed by that many CartItem
            // records.
            if(order.cartItemList == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(order.cartItemList.size());
                for(java.util.Iterator iterator = order.cartItemList.iterator(); iterator.hasNext(); CartItem$$Parcelable.write((CartItem)iterator.next(), parcel, flags, identityMap));
            }
            parcel.writeString(order.description);
            // The doubles and the long below are fixed-width values read back purely by position,
            // so swapping two neighbouring doubles here without changing read silently exchanges
            // their values.
            parcel.writeDouble(order.totalPriceInCent);
            parcel.writeDouble(order.totalPriceShow);
            parcel.writeString(order.createTimeShow);
            parcel.writeDouble(order.postage);
            parcel.writeDouble(order.goodsPriceShow);
            parcel.writeString(order.createTime);
            parcel.writeDouble(order.goodsPrice);
            parcel.writeLong(order.overdueTime);
            parcel.writeDouble(order.postageShow);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public Order getParcel()
    {
        return order;
    }

    public static Order read(Parcel parcel, IdentityCollection identityMap)
    {
        Order order1;
        int i;
        int j = parcel.readInt();
        // The id was seen earlier in this parcel; a reserved id means an object is still under
        // construction and triggers the loop exception, otherwise the finished instance is reused.
        if(identityMap.containsKey(j))
        {
            if(identityMap.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            order1 = (Order)identityMap.get(j);
        } 
        else
        {
            // The Order is reserved and registered before the nested address and cart items are
            // read, so nested lookups find this instance.
            i = identityMap.reserve();
            order1 = new Order();
            identityMap.put(i, order1);
            String name = parcel.readString();
            // Enum.valueOf throws IllegalArgumentException when the name matches no OrderType
            // constant, so renaming a constant breaks reading any parcel that holds the earlier
            // name.
            order1.orderType = name == null ? null : Enum.valueOf(OrderType.class, name);
            order1.address = ShippingAddress$$Parcelable.read(parcel, identityMap);
            order1.orderId = parcel.readString();
            order1.orderSN = parcel.readString();
            
            // A negative count restores a null cartItemList; 0 gives an empty list.
            int s = parcel.readInt();
                   if(s < 0)
                       order1.cartItemList = null;
                   else
                   {
                   order1.cartItemList = new ArrayList<CartItem>(s);
                   for(int k = 0; k < s; k++)
                       order1.cartItemList.add(CartItem$$Parcelable.read(parcel, identityMap));

                   }
                   order1.description = parcel.readString();
                   order1.totalPriceInCent = parcel.readDouble();
                   order1.totalPriceShow = parcel.readDouble();
                   order1.createTimeShow = parcel.readString();
                   order1.postage = parcel.readDouble();
                   order1.goodsPriceShow = parcel.readDouble();
                   order1.createTime = parcel.readString();
                   order1.goodsPrice = parcel.readDouble();
                   order1.overdueTime = parcel.readLong();
                   order1.postageShow = parcel.readDouble();
                   // Stores the completed order under the id that was read at the start, which
                   // later references resolve to.
                   identityMap.put(j, order1);
               }
               return order1;
    }

}
