/*
 * Wraps a Topic so Android can pass it in a Parcel, writing its fields in one fixed order and
 * reading them back in that same order through Parceler's IdentityCollection. writeToParcel and
 * the CREATOR each start a fresh IdentityCollection, then call the static write or read. These
 * hand the nested UserLevel, Circle, each Image and the User to their own wrappers' write and read
 * with that same collection. An object met again in the same parcel is written only as its
 * identity key, so shared references come back as one shared instance. Any change to the order in
 * write must be made in read too.
 */
package csl.game9h.com.model.circle;

import android.os.Parcelable;

import csl.game9h.com.rest.entity.user.User$$Parcelable;
import csl.game9h.com.rest.entity.user.UserLevel$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Topic$$Parcelable implements android.os.Parcelable, ParcelWrapper<Topic> {
    /**
     * The wrapped Topic, handed back unchanged by getParcel.
     */
    private Topic topic$$0;
    public static final Parcelable.Creator<Topic$$Parcelable> CREATOR = new Parcelable.Creator<Topic$$Parcelable>() {
        public Topic$$Parcelable createFromParcel(android.os.Parcel parcel$$6) {
            // A new IdentityCollection per parcel means keys from an earlier parcel can never
            // match objects in this one.
            return new Topic$$Parcelable(Topic$$Parcelable.read(parcel$$6, new IdentityCollection()));
        }

        public Topic$$Parcelable[] newArray(int size) {
            return new Topic$$Parcelable[size];
        }
    };

    public Topic$$Parcelable(Topic topic$$2) {
        topic$$0 = topic$$2;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(topic$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(Topic topic$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identity$$0) {
        // getKey gives -1 for an object not yet written to this parcel. Any other value means it
        // went out already, so only its key is written. For example, a Topic referenced twice is
        // written in full once and as a single int the second time.
        int identity$$1 = identity$$0.getKey(topic$$1);
        if (identity$$1 != -1) {
            parcel$$1.writeInt(identity$$1);
        } else {
            // put records the Topic and returns its new key, which goes first so read can tell a
            // full record from a back-reference.
            parcel$$1.writeInt(identity$$0.put(topic$$1));
            parcel$$1.writeString(topic$$1.userAtTag);
            parcel$$1.writeString(topic$$1.authorId);
            parcel$$1.writeString(topic$$1.title);
            parcel$$1.writeString(topic$$1.content);
            parcel$$1.writeString(topic$$1.createdAt);
            parcel$$1.writeString(topic$$1.topicId);
            parcel$$1.writeInt(topic$$1.replyCount);
            UserLevel$$Parcelable.write(topic$$1.userLevel, parcel$$1, flags, identity$$0);
            parcel$$1.writeString(topic$$1.postedAt);
            parcel$$1.writeInt(topic$$1.isDeleted);
            parcel$$1.writeInt(topic$$1.isTop);
            parcel$$1.writeString(topic$$1.circleId);
            Circle$$Parcelable.write(topic$$1.circle, parcel$$1, flags, identity$$0);
            parcel$$1.writeInt(topic$$1.isEssentialTopic);
            // A null list is written as size -1 with no elements, while an empty list writes 0.
            // That way read can tell the two apart.
            if (topic$$1.imageList == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(topic$$1.imageList.size());
                for (Image image$$2 : topic$$1.imageList) {
                    Image$$Parcelable.write(image$$2, parcel$$1, flags, identity$$0);
                }
            }
            parcel$$1.writeInt(topic$$1.thumbUpCount);
            User$$Parcelable.write(topic$$1.user, parcel$$1, flags, identity$$0);
            parcel$$1.writeLong(topic$$1.timestamp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Topic getParcel() {
        return topic$$0;
    }

    public static Topic read(android.os.Parcel parcel$$2, IdentityCollection identity$$2) {
        // The leading int is either a key already held in the collection, meaning a
        // back-reference, or a new key followed by the full field record.
        int identity$$3 = parcel$$2.readInt();
        Topic topic$$3;
        if (identity$$2.containsKey(identity$$3)) {
            // A key that is reserved but not yet filled cannot be turned into an object, so
            // reading stops with a ParcelerRuntimeException.
            if (identity$$2.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            topic$$3 = (Topic) identity$$2.get(identity$$3);
        } else {
            // The Topic is stored in the collection before any field is read. It is stored again
            // under the key from the parcel once every field is filled.
            int identity$$4 = identity$$2.reserve();
            topic$$3 = new Topic();
            identity$$2.put(identity$$4, topic$$3);
            topic$$3.userAtTag = parcel$$2.readString();
            topic$$3.authorId = parcel$$2.readString();
            topic$$3.title = parcel$$2.readString();
            topic$$3.content = parcel$$2.readString();
            topic$$3.createdAt = parcel$$2.readString();
            topic$$3.topicId = parcel$$2.readString();
            topic$$3.replyCount = parcel$$2.readInt();
            topic$$3.userLevel = UserLevel$$Parcelable.read(parcel$$2, identity$$2);
            topic$$3.postedAt = parcel$$2.readString();
            topic$$3.isDeleted = parcel$$2.readInt();
            topic$$3.isTop = parcel$$2.readInt();
            topic$$3.circleId = parcel$$2.readString();
            topic$$3.circle = Circle$$Parcelable.read(parcel$$2, identity$$2);
            topic$$3.isEssentialTopic = parcel$$2.readInt();
            // Reads the size that write put before the images: -1 for a null list, otherwise the
            // element count.
            int int$$0 = parcel$$2.readInt();
            ArrayList<Image> arrayList$$0;
            // A negative size restores imageList as null. A size of 0 gives an empty ArrayList and
            // reads no elements.
            if (int$$0 < 0) {
                arrayList$$0 = null;
            } else {
                arrayList$$0 = new ArrayList<Image>(int$$0);
                for (int i$$1 = 0; i$$1 < int$$0; i$$1++) {
                    Image image$$0 = Image$$Parcelable.read(parcel$$2, identity$$2);
                    arrayList$$0.add(image$$0);
                }
            }
            topic$$3.imageList = arrayList$$0;
            topic$$3.thumbUpCount = parcel$$2.readInt();
            topic$$3.user = User$$Parcelable.read(parcel$$2, identity$$2);
            topic$$3.timestamp = parcel$$2.readLong();
            // Registers the finished Topic under the parcel's key, so later back-references with
            // that key return this same instance.
            identity$$2.put(identity$$3, topic$$3);
        }
        return topic$$3;
    }
}
