/*
 * Moves a Match.MatchBroadcast through an Android Parcel using the Parceler runtime: write stores
 * its two strings or a key, and read restores them. Match$$Parcelable also calls these static
 * methods with its own IdentityCollection, so a broadcast repeated inside one Match parcel is
 * stored once.
 */
package csl.game9h.com.model.match;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Match$MatchBroadcast$$Parcelable implements Parcelable, ParcelWrapper<Match.MatchBroadcast> {
    private Match.MatchBroadcast matchBroadcast$$0;

    public static final Creator<Match$MatchBroadcast$$Parcelable> CREATOR = new Creator<Match$MatchBroadcast$$Parcelable>() {
        public Match$MatchBroadcast$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Match$MatchBroadcast$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        public Match$MatchBroadcast$$Parcelable[] newArray(int size) {
            return new Match$MatchBroadcast$$Parcelable[size];
        }
    };

    public Match$MatchBroadcast$$Parcelable(Match.MatchBroadcast matchBroadcast$$2) {
        matchBroadcast$$0 = matchBroadcast$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(matchBroadcast$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes only the key when getKey finds the instance already stored; otherwise it writes a new
     * key, then castUrl and castName in the order that read expects.
     */
    public static void write(Match.MatchBroadcast matchBroadcast$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$2) {
        int identity$$0 = identity$$2.getKey(matchBroadcast$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identity$$2.put(matchBroadcast$$1));
            parcel$$1.writeString(matchBroadcast$$1.castUrl);
            parcel$$1.writeString(matchBroadcast$$1.castName);
        }
    }

    public int describeContents() {
        return 0;
    }

    public Match.MatchBroadcast getParcel() {
        return matchBroadcast$$0;
    }

    /**
     * Reads the key first. A known key returns the stored instance, or throws if that key is still
     * reserved; an unknown key leads to a full record being read.
     */
    public static Match.MatchBroadcast read(Parcel parcel$$3, IdentityCollection identity$$4) {
        int identity$$3 = parcel$$3.readInt();
        if (identity$$4.containsKey(identity$$3)) {
            if (identity$$4.isReserved(identity$$3)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Match.MatchBroadcast) identity$$4.get(identity$$3);
        }
        int identity$$5 = identity$$4.reserve();
        Match.MatchBroadcast matchBroadcast$$7;
        matchBroadcast$$7 = new Match.MatchBroadcast();
        // The object is registered under a reserved key before its strings are read.
        identity$$4.put(identity$$5, matchBroadcast$$7);
        matchBroadcast$$7.castUrl = parcel$$3.readString();
        matchBroadcast$$7.castName = parcel$$3.readString();
        // Stored under the parcel's own key as well, so later back-references return this
        // instance.
        identity$$4.put(identity$$3, matchBroadcast$$7);
        return matchBroadcast$$7;
    }
}
