/*
 * Wraps a User and its nested BadgeCard so they can be written to an Android Parcel and rebuilt.
 * One IdentityCollection is shared across the user and its badge card, so a repeated instance is
 * written only as its int key. read must take fields in exactly the order write puts them. That
 * includes the length-prefixed medalList and the badge card, which sits in the middle of the
 * user's fields.
 */
package csl.game9h.com.rest.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable implements Parcelable, ParcelWrapper<User>
{
	public static final Creator<User$$Parcelable> CREATOR = new Creator<User$$Parcelable>()
	{
		@Override
		public User$$Parcelable createFromParcel(Parcel parcel)
		{
			return new User$$Parcelable(User$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public User$$Parcelable[] newArray(int size)
		{
			return new User$$Parcelable[size];
		}
	};
	private User user;

	public User$$Parcelable(User user)
	{
		this.user = user;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		write(user, parcel, flags, new IdentityCollection());
	}

	public static void write(User user, Parcel parcel, int flags, IdentityCollection identityMap)
	{
		int identity = identityMap.getKey(user);
		if(identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			parcel.writeInt(identityMap.put(user));
			parcel.writeString(user.vQualify);
			parcel.writeString(user.gender);
			parcel.writeString(user.city);
			parcel.writeString(user.nickName);
			parcel.writeString(user.nhId);
			parcel.writeString(user.flClubCount);
			parcel.writeString(user.birth);
			parcel.writeString(user.fansCount);
			parcel.writeInt(user.canModifyNickName ? 1 : 0);
			parcel.writeString(user.avatar);
			parcel.writeString(user.userId);
			parcel.writeString(user.itemCount);
			// A null medal array is written as length -1 so that read restores null rather than an
			// empty array; two medals, for example, write 2 and then both strings.
			if(user.medalList == null)
			{
				parcel.writeInt(-1);
			}
			else
			{
				parcel.writeInt(user.medalList.length);
				for(String string : user.medalList)
				{
					parcel.writeString(string);
				}
			}
			parcel.writeString(user.createdAt);
			parcel.writeString(user.followers);
			parcel.writeString(user.province);
			parcel.writeString(user.phone);
			// The badge card is written in place with the same identity map, so it emits its own
			// key and, if new, its four strings; read must call BadgeCard$$Parcelable.read at the
			// matching spot.
			BadgeCard$$Parcelable
					.write(user.badgeCard, parcel, flags, identityMap);
			parcel.writeString(user.topicCount);
			parcel.writeInt(user.orangeNick);
			parcel.writeString(user.account);
		}
	}

	@Override
	public User getParcel()
	{
		return user;
	}

	public static User read(Parcel parcel, IdentityCollection identityMap)
	{
		User user;
		int identity = parcel.readInt();
		if(identityMap.containsKey(identity))
		{
			if(identityMap.isReserved(identity))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			user = (User) identityMap.get(identity);
		}
		else
		{
			// The key is reserved before the fields are read, so a loop back to this user hits the
			// isReserved check rather than returning an unfinished object.
			int key = identityMap.reserve();
			user = new User();
			identityMap.put(key, user);
			user.vQualify = parcel.readString();
			user.gender = parcel.readString();
			user.city = parcel.readString();
			user.nickName = parcel.readString();
			user.nhId = parcel.readString();
			user.flClubCount = parcel.readString();
			user.birth = parcel.readString();
			user.fansCount = parcel.readString();
			user.canModifyNickName = 1 == parcel.readInt();
			user.avatar = parcel.readString();
			user.userId = parcel.readString();
			user.itemCount = parcel.readString();
			String[] medalList;
			// a negative length marks a null array
			int medalCount = parcel.readInt();
			if(medalCount < 0)
			{
				medalList = null;
			}
			else
			{
				medalList = new String[medalCount];
				for(int i = 0; i < medalCount; i++)
				{
					medalList[i] = parcel.readString();
				}
			}
			user.medalList = medalList;
			user.createdAt = parcel.readString();
			user.followers = parcel.readString();
			user.province = parcel.readString();
			user.phone = parcel.readString();
			// Passing the same identityMap makes a badge card already seen in this parcel come
			// back as the same instance.
			user.badgeCard = BadgeCard$$Parcelable.read(parcel, identityMap);
			user.topicCount = parcel.readString();
			user.orangeNick = parcel.readInt();
			user.account = parcel.readString();
			// Stores the finished user under the identity read from the parcel so later references
			// to that key resolve to it.
			identityMap.put(identity, user);
		}
		return user;
	}
}
