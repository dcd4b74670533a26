/*
 * Lets a Player travel in an Android Parcel by writing its twenty-one string fields in a fixed
 * order and reading them back in that order through Parceler's IdentityCollection. writeToParcel
 * and the CREATOR each open a fresh collection before calling the static write or read. A Player
 * already written to the same parcel is sent again as just its identity key, and read returns the
 * stored instance for such a key, so shared references stay shared.
 */
package csl.game9h.com.model.club;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Player$$Parcelable implements android.os.Parcelable, ParcelWrapper<Player> {
    private Player player$$0;
    public static final Parcelable.Creator<Player$$Parcelable> CREATOR = new Parcelable.Creator<Player$$Parcelable>() {
        public Player$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
            // Rebuilds the Player from the parcel and wraps it again, so getParcel on the result
            // gives the restored object.
            return new Player$$Parcelable(Player$$Parcelable.read(parcel$$6, new IdentityCollection()));
        }

        public Player$$Parcelable[] newArray(int size) {
            return new Player$$Parcelable[size];
        }
    };

    public Player$$Parcelable(Player player$$2) {
        player$$0 = player$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(player$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Player player$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
        // A key other than -1 means this Player was already written in this parcel, so only that
        // key goes out.
        int identity$$1 = identity$$0.getKey(player$$1);
        if (identity$$1 != -1) {
            parcel$$1.writeInt(identity$$1);
        } else {
            parcel$$1.writeInt(identity$$0.put(player$$1));
            // The field order here is the parcel's layout, and read takes exactly the same order.
            // A field added to Player has to go into both methods at the same position, or every
            // later string is read into the wrong field.
            parcel$$1.writeString(player$$1.country);
            parcel$$1.writeString(player$$1.clubLogo);
            parcel$$1.writeString(player$$1.year);
            parcel$$1.writeString(player$$1.clubName);
            parcel$$1.writeString(player$$1.birth);
            parcel$$1.writeString(player$$1.clubId);
            parcel$$1.writeString(player$$1.weight);
            parcel$$1.writeString(player$$1.avatar);
            parcel$$1.writeString(player$$1.onfield);
            parcel$$1.writeString(player$$1.onfieldLast);
            parcel$$1.writeString(player$$1.playerNumber);
            parcel$$1.writeString(player$$1.leagueName);
            parcel$$1.writeString(player$$1.createdAt);
            parcel$$1.writeString(player$$1.bgPlayerImage);
            parcel$$1.writeString(player$$1.name);
            parcel$$1.writeString(player$$1.nativePlace);
            parcel$$1.writeString(player$$1.position);
            parcel$$1.writeString(player$$1.age);
            parcel$$1.writeString(player$$1.goals);
            parcel$$1.writeString(player$$1.height);
            parcel$$1.writeString(player$$1.playerId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Player getParcel() {
        return player$$0;
    }

    public static Player read(android.os.Parcel parcel$$2, IdentityCollection identity$$2) {
        // The first int is the identity key. A known key returns the stored Player without reading
        // any strings.
        int identity$$3 = parcel$$2.readInt();
        Player player$$3;
        if (identity$$2.containsKey(identity$$3)) {
            if (identity$$2.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            player$$3 = (Player) identity$$2.get(identity$$3);
        } else {
            // The Player is stored in the collection before its strings are read, then stored
            // again under the parcel's key once every field is set.
            int identity$$4 = identity$$2.reserve();
            player$$3 = new Player();
            identity$$2.put(identity$$4, player$$3);
            player$$3.country = parcel$$2.readString();
            player$$3.clubLogo = parcel$$2.readString();
            player$$3.year = parcel$$2.readString();
            player$$3.clubName = parcel$$2.readString();
            player$$3.birth = parcel$$2.readString();
            player$$3.clubId = parcel$$2.readString();
            player$$3.weight = parcel$$2.readString();
            player$$3.avatar = parcel$$2.readString();
            player$$3.onfield = parcel$$2.readString();
            player$$3.onfieldLast = parcel$$2.readString();
            player$$3.playerNumber = parcel$$2.readString();
            player$$3.leagueName = parcel$$2.readString();
            player$$3.createdAt = parcel$$2.readString();
            player$$3.bgPlayerImage = parcel$$2.readString();
            player$$3.name = parcel$$2.readString();
            player$$3.nativePlace = parcel$$2.readString();
            player$$3.position = parcel$$2.readString();
            player$$3.age = parcel$$2.readString();
            player$$3.goals = parcel$$2.readString();
            player$$3.height = parcel$$2.readString();
            player$$3.playerId = parcel$$2.readString();
            identity$$2.put(identity$$3, player$$3);
        }
        return player$$3;
    }
}
