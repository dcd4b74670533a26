/*
 * Lets a Match cross Android Parcel boundaries through the Parceler runtime: writeToParcel
 * delegates to the static write, and CREATOR rebuilds the Match through the static read. Both
 * methods walk the same fixed field order and pass one IdentityCollection down to
 * Match$MatchBroadcast$$Parcelable. An instance met twice in one parcel is therefore stored once
 * and then referred to by its key. Each writeToParcel or createFromParcel starts a new collection,
 * so this sharing holds only within a single parcel.
 */
package csl.game9h.com.model.match;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Match$$Parcelable implements Parcelable, ParcelWrapper<Match> {
    private Match match$$0;

    public static final Creator<Match$$Parcelable> CREATOR = new Creator<Match$$Parcelable>() {
        public Match$$Parcelable createFromParcel(Parcel parcel$$3) {
            // The collection is new for each parcel, so keys read here resolve only against
            // objects restored from this same parcel.
            return new Match$$Parcelable(read(parcel$$3, new IdentityCollection()));
        }

        public Match$$Parcelable[] newArray(int size) {
            return new Match$$Parcelable[size];
        }
    };

    public Match$$Parcelable(Match match$$2) {
        match$$0 = match$$2;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(match$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes either a back-reference or a full record. The fields in the else branch must be read
     * in exactly this order and with these types, or every later field shifts.
     */
    public static void write(Match match$$1, Parcel parcel$$1, int flags, IdentityCollection identity$$2) {
        int identity$$0 = identity$$2.getKey(match$$1);
        // getKey gives -1 for an instance not yet written to this parcel; for any other result
        // only the key is written, and no fields follow.
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new key, which is written ahead of the
            // fields.
            parcel$$1.writeInt(identity$$2.put(match$$1));
            parcel$$1.writeString(match$$1.date);
            parcel$$1.writeString(match$$1.relativeTag);
            parcel$$1.writeString(match$$1.homeClubId);
            parcel$$1.writeString(match$$1.year);
            parcel$$1.writeString(match$$1.weekday);
            parcel$$1.writeString(match$$1.roundName);
            // A null list is written as length -1, and read turns it back into null; an empty list
            // writes 0 and comes back as an empty ArrayList. For example, two broadcasts write 2
            // followed by two broadcast records.
            if (match$$1.matchesBroadcast == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(match$$1.matchesBroadcast.size());
                for (Match.MatchBroadcast matchBroadcast$$t : match$$1.matchesBroadcast) {
                    Match$MatchBroadcast$$Parcelable.write(matchBroadcast$$t, parcel$$1, flags, identity$$2);
                }
            }
            parcel$$1.writeInt(match$$1.matchStatus);
            parcel$$1.writeString(match$$1.guestScore);
            parcel$$1.writeString(match$$1.leagueMatchId);
            parcel$$1.writeString(match$$1.videoUrl);
            parcel$$1.writeString(match$$1.leagueId);
            parcel$$1.writeString(match$$1.limit);
            parcel$$1.writeString(match$$1.stadium);
            parcel$$1.writeString(match$$1.audiences);
            parcel$$1.writeString(match$$1.homeClubLogo);
            parcel$$1.writeString(match$$1.guestClubLogo);
            parcel$$1.writeString(match$$1.knockout);
            parcel$$1.writeString(match$$1.guestClubId);
            parcel$$1.writeString(match$$1.homeScore);
            parcel$$1.writeString(match$$1.offset);
            parcel$$1.writeString(match$$1.round);
            parcel$$1.writeString(match$$1.guestClubName);
            parcel$$1.writeString(match$$1.homeClubName);
            // isFollowed is never written, so a restored Match has it false.
            parcel$$1.writeString(match$$1.time);
        }
    }

    public int describeContents() {
        return 0;
    }

    public Match getParcel() {
        return match$$0;
    }

    /**
     * Mirrors write: reads the leading key, then either returns an instance already restored or
     * reads a full record in the same field order.
     */
    public static Match read(Parcel parcel$$4, IdentityCollection identity$$5) {
        int identity$$3 = parcel$$4.readInt();
        if (identity$$5.containsKey(identity$$3)) {
            // A key still marked reserved cannot be resolved, so read throws instead of returning
            // an object.
            if (identity$$5.isReserved(identity$$3)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Match) identity$$5.get(identity$$3);
        }
        // The new Match is registered under a freshly reserved key before its fields are read, and
        // nested reads share the same collection.
        int identity$$4 = identity$$5.reserve();
        Match match$$7;
        match$$7 = new Match();
        identity$$5.put(identity$$4, match$$7);
        match$$7.date = parcel$$4.readString();
        match$$7.relativeTag = parcel$$4.readString();
        match$$7.homeClubId = parcel$$4.readString();
        match$$7.year = parcel$$4.readString();
        match$$7.weekday = parcel$$4.readString();
        match$$7.roundName = parcel$$4.readString();
        int int$$1 = parcel$$4.readInt();
        ArrayList<Match.MatchBroadcast> list$$1;
        // A negative count restores null; any other count sizes the ArrayList and fills it through
        // the broadcast reader.
        if (int$$1 < 0) {
            list$$1 = null;
        } else {
            list$$1 = new ArrayList<Match.MatchBroadcast>(int$$1);
            for (int int$$2 = 0; int$$2 < int$$1; int$$2++) {
                list$$1.add(Match$MatchBroadcast$$Parcelable.read(parcel$$4, identity$$5));
            }
        }
        match$$7.matchesBroadcast = list$$1;
        match$$7.matchStatus = parcel$$4.readInt();
        match$$7.guestScore = parcel$$4.readString();
        match$$7.leagueMatchId = parcel$$4.readString();
        match$$7.videoUrl = parcel$$4.readString();
        match$$7.leagueId = parcel$$4.readString();
        match$$7.limit = parcel$$4.readString();
        match$$7.stadium = parcel$$4.readString();
        match$$7.audiences = parcel$$4.readString();
        match$$7.homeClubLogo = parcel$$4.readString();
        match$$7.guestClubLogo = parcel$$4.readString();
        match$$7.knockout = parcel$$4.readString();
        match$$7.guestClubId = parcel$$4.readString();
        match$$7.homeScore = parcel$$4.readString();
        match$$7.offset = parcel$$4.readString();
        match$$7.round = parcel$$4.readString();
        match$$7.guestClubName = parcel$$4.readString();
        match$$7.homeClubName = parcel$$4.readString();
        match$$7.time = parcel$$4.readString();
        // Registers the finished Match under the key read from the parcel, so any later reference
        // carrying that key gets this same instance back.
        identity$$5.put(identity$$3, match$$7);
        return match$$7;
    }
}
