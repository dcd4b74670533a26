/*
 * Moves a Round through an Android Parcel with the Parceler runtime. writeToParcel delegates to
 * the static write, and CREATOR rebuilds the Round through the static read. Both methods go
 * through the four strings in the same order. An IdentityCollection lets an instance repeated
 * within one parcel be written once and then referred to by key.
 */
package csl.game9h.com.model.match;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Round$$Parcelable implements Parcelable, ParcelWrapper<Round> {
    private Round round$$0;

    public static final Creator<Round$$Parcelable> CREATOR = new Creator<Round$$Parcelable>() {
        public Round$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Round$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public Round$$Parcelable[] newArray(int size) {
            return new Round$$Parcelable[size];
        }
    };

    public Round$$Parcelable(Round round$$2) {
        round$$0 = round$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(round$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * getKey returns -1 for a Round not yet written, which triggers a full record of a new key
     * plus name, leagueTypeId, id and roundsId; any other value is written alone as a
     * back-reference.
     */
    public static void write(Round round$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$2) {
        int identity$$0 = identity$$2.getKey(round$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identity$$2.put(round$$1));
            parcel$$1.writeString(round$$1.name);
            parcel$$1.writeString(round$$1.leagueTypeId);
            parcel$$1.writeString(round$$1.id);
            parcel$$1.writeString(round$$1.roundsId);
        }
    }

    public int describeContents() {
        return 0;
    }

    public Round getParcel() {
        return round$$0;
    }

    /**
     * Any change to the field order in write must be matched here. A known key returns the stored
     * Round, or throws if that key is still reserved.
     */
    public static Round read(Parcel parcel$$3, IdentityCollection identity$$4) {
        int identity$$3 = parcel$$3.readInt();
        if (identity$$4.containsKey(identity$$3)) {
            if (identity$$4.isReserved(identity$$3)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Round) identity$$4.get(identity$$3);
        }
        int identity$$5 = identity$$4.reserve();
        Round round$$7;
        round$$7 = new Round();
        // The Round is registered under a fresh reserved key before its fields are read.
        identity$$4.put(identity$$5, round$$7);
        round$$7.name = parcel$$3.readString();
        round$$7.leagueTypeId = parcel$$3.readString();
        round$$7.id = parcel$$3.readString();
        round$$7.roundsId = parcel$$3.readString();
        // It is also stored under the key read from the parcel, so later references to that key
        // resolve to this instance.
        identity$$4.put(identity$$3, round$$7);
        return round$$7;
    }
}
