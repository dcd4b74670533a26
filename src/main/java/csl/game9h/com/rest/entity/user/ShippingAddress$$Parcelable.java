/*
 * Wraps a ShippingAddress so it can be written to an Android Parcel and rebuilt from one. A
 * per-pass IdentityCollection turns a repeated reference into a single int key. A new instance
 * writes its key, then its fields in a fixed order that read mirrors exactly. isDefault travels as
 * an int and addressId as a long.
 */
package csl.game9h.com.rest.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ShippingAddress$$Parcelable implements Parcelable, ParcelWrapper<ShippingAddress>
{
	public static final Creator<ShippingAddress$$Parcelable> CREATOR = new
			Creator<ShippingAddress$$Parcelable>()
			{
				@Override
				public ShippingAddress$$Parcelable createFromParcel(Parcel
						parcel)
				{
					return new ShippingAddress$$Parcelable(ShippingAddress$$Parcelable
							.read(parcel, new IdentityCollection()));
				}

				@Override
				public ShippingAddress$$Parcelable[] newArray(int size)
				{
					return new ShippingAddress$$Parcelable[size];
				}
			};
	private ShippingAddress shippingAddress;

	public ShippingAddress$$Parcelable(ShippingAddress shippingAddress)
	{
		this.shippingAddress = shippingAddress;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// A fresh IdentityCollection for each top-level write means shared identities are tracked
		// only within this one parcel.
		write(shippingAddress, parcel, flags, new IdentityCollection());
	}

	public static void write(ShippingAddress shippingAddress, Parcel parcel, int
			flags, IdentityCollection identityMap)
	{
		int identity = identityMap.getKey(shippingAddress);
		if(identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			parcel.writeInt(identityMap.put(shippingAddress));
			parcel.writeString(shippingAddress.area);
			// true is written as 1 and false as 0; read treats only the value 1 as true.
			parcel.writeInt(shippingAddress.isDefault ? 1 : 0);
			parcel.writeString(shippingAddress.phoneNumber);
			parcel.writeString(shippingAddress.province);
			parcel.writeString(shippingAddress.city);
			parcel.writeString(shippingAddress.detailedAddress);
			parcel.writeString(shippingAddress.name);
			parcel.writeLong(shippingAddress.addressId);
		}
	}

	@Override
	public ShippingAddress getParcel()
	{
		return shippingAddress;
	}

	public static ShippingAddress read(Parcel parcel, IdentityCollection identityMap)
	{
		ShippingAddress shippingAddress;
		// The first int is always the identity key that write emitted, whether or not field data
		// follows it.
		int identity = parcel.readInt();
		if(identityMap.containsKey(identity))
		{
			if(identityMap.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was"
						+ " detected whild building Parcelable and deseralization "
						+ "cannot continue.  This error is most likely due to using "
						+ "@ParcelConstructor or @ParcelFactory.");
			}
			shippingAddress = (ShippingAddress) identityMap.get(identity);
		}
		else
		{
			// The object is registered under a reserved key before its fields are read, so a loop
			// back to it is reported by the isReserved check instead of yielding a partial
			// address. Once it is filled, it is stored under the parcel's identity so later
			// references resolve to it.
			int key = identityMap.reserve();
			shippingAddress = new ShippingAddress();
			identityMap.put(key, shippingAddress);
			shippingAddress.area = parcel.readString();
			shippingAddress.isDefault = 1 == parcel.readInt();
			shippingAddress.phoneNumber = parcel.readString();
			shippingAddress.province = parcel.readString();
			shippingAddress.city = parcel.readString();
			shippingAddress.detailedAddress = parcel.readString();
			shippingAddress.name = parcel.readString();
			shippingAddress.addressId = parcel.readLong();
			identityMap.put(identity, shippingAddress);
		}
		return shippingAddress;
	}
}
