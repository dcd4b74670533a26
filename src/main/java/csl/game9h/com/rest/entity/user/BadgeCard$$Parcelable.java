/*
 * Wraps a BadgeCard so it can be written to an Android Parcel and rebuilt from one. write and read
 * share one IdentityCollection per pass. An instance already seen in that pass is stored as just
 * its int key; a new one writes its key and then invalidAt, icon, logo and icon2. read must
 * consume the fields in exactly that order. User$$Parcelable calls both static methods to nest a
 * badge card inside a user.
 */
package csl.game9h.com.rest.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BadgeCard$$Parcelable implements Parcelable, ParcelWrapper<BadgeCard>
{
	public static final Parcelable.Creator<BadgeCard$$Parcelable> CREATOR = new Parcelable.Creator<BadgeCard$$Parcelable>()
	{
		@Override
		public BadgeCard$$Parcelable createFromParcel(Parcel parcel)
		{
			return new BadgeCard$$Parcelable(BadgeCard$$Parcelable
					.read(parcel, new IdentityCollection()));
		}

		@Override
		public BadgeCard$$Parcelable[] newArray(int size)
		{
			return new BadgeCard$$Parcelable[size];
		}
	};
	private BadgeCard badgeCard;

	public BadgeCard$$Parcelable(BadgeCard badgeCard)
	{
		this.badgeCard = badgeCard;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		write(badgeCard, parcel, flags, new IdentityCollection());
	}

	public static void write(BadgeCard badgeCard, Parcel parcel, int flags, IdentityCollection
			identityMap)
	{
		// getKey gives -1 for an instance not yet written in this pass; an instance already known
		// costs a single int.
		int identity = identityMap.getKey(badgeCard);
		if(identity != -1)
		{
			parcel.writeInt(identity);
		}
		else
		{
			parcel.writeInt(identityMap.put(badgeCard));
			parcel.writeString(badgeCard.invalidAt);
			parcel.writeString(badgeCard.icon);
			parcel.writeString(badgeCard.logo);
			parcel.writeString(badgeCard.icon2);
		}
	}

	@Override
	public BadgeCard getParcel()
	{
		return badgeCard;
	}

	public static BadgeCard read(Parcel parcel, IdentityCollection identityMap)
	{
		BadgeCard badgeCard;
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
			badgeCard = (BadgeCard) identityMap.get(identity);
		}
		else
		{
			// The key is reserved before the fields are filled, so a loop back to it trips the
			// isReserved check above instead of returning a half-built object.
			int key = identityMap.reserve();
			badgeCard = new BadgeCard();
			identityMap.put(key, badgeCard);
			badgeCard.invalidAt = parcel.readString();
			badgeCard.icon = parcel.readString();
			badgeCard.logo = parcel.readString();
			badgeCard.icon2 = parcel.readString();
			identityMap.put(identity, badgeCard);
		}
		return badgeCard;
	}
}
