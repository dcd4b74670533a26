/*
 * Wraps a UserLevel so it can be written to an Android Parcel and read back. An IdentityCollection
 * maps instances already handled in the pass to int keys, so a repeat costs one int. A new
 * instance writes its key, then nextLevelPoints, level, name, percent and points, and read
 * consumes them in that same order. Changing the order on one side alone would shift every later
 * value.
 */
package csl.game9h.com.rest.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserLevel$$Parcelable implements Parcelable, ParcelWrapper<UserLevel>
{
	public static final Creator<UserLevel$$Parcelable> CREATOR = new
			Creator<UserLevel$$Parcelable>()
			{
				@Override
				public UserLevel$$Parcelable createFromParcel(Parcel parcel)
				{
					return new UserLevel$$Parcelable(UserLevel$$Parcelable.read(parcel,
							new IdentityCollection()));
				}

				@Override
				public UserLevel$$Parcelable[] newArray(int size)
				{
					return new UserLevel$$Parcelable[size];
				}
			};
	private UserLevel userLevel;

	public UserLevel$$Parcelable(UserLevel userLevel)
	{
		this.userLevel = userLevel;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		write(userLevel, parcel, flags, new IdentityCollection());
	}

	public static void write(UserLevel userLevel, Parcel parcel, int flags, IdentityCollection
			identityMap)
	{
		// -1 means this instance has not yet been written in this pass.
		int identity = identityMap.getKey(userLevel);
		if(identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			parcel.writeInt(identityMap.put(userLevel));
			parcel.writeInt(userLevel.nextLevelPoints);
			parcel.writeString(userLevel.level);
			parcel.writeString(userLevel.name);
			parcel.writeString(userLevel.percent);
			parcel.writeInt(userLevel.points);
		}
	}

	@Override
	public UserLevel getParcel()
	{
		return userLevel;
	}

	public static UserLevel read(Parcel parcel, IdentityCollection identityMap)
	{
		UserLevel userLevel;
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
			userLevel = (UserLevel) identityMap.get(identity);
		}
		else
		{
			// Reserving first lets a cyclic reference to this key be caught by isReserved above;
			// the instance is registered under the parcel's identity only after its fields are
			// read.
			int key = identityMap.reserve();
			userLevel = new UserLevel();
			identityMap.put(key, userLevel);
			userLevel.nextLevelPoints = parcel.readInt();
			userLevel.level = parcel.readString();
			userLevel.name = parcel.readString();
			userLevel.percent = parcel.readString();
			userLevel.points = parcel.readInt();
			identityMap.put(identity, userLevel);
		}
		return userLevel;
	}
}
