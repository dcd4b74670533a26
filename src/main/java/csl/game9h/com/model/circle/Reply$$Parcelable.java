/*
 * Lets a Reply, with its comment list, image list and user, travel through an Android Parcel.
 * write and read walk the same sequence: identity int, comments, eight scalar fields, images,
 * user, timestamp. One IdentityCollection is passed down into Comment$$Parcelable,
 * Image$$Parcelable and User$$Parcelable, so any object met twice in the tree is written once and
 * restored as one shared instance. isExpanded is never written, so a reply read back has it false.
 */
package csl.game9h.com.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import csl.game9h.com.rest.entity.user.User$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Reply$$Parcelable implements Parcelable, ParcelWrapper<Reply> {
    private Reply reply;

    public static final Parcelable.Creator<Reply$$Parcelable> CREATOR = new Parcelable.Creator<Reply$$Parcelable>() {
        @Override
        public Reply$$Parcelable createFromParcel(Parcel parcel) {
            return new Reply$$Parcelable(Reply$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Reply$$Parcelable[] newArray(int size) {
            return new Reply$$Parcelable[size];
        }
    };

    public Reply$$Parcelable(Reply reply) {
        this.reply = reply;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(reply, parcel, flags, new IdentityCollection());
    }

    /**
     * A reply already in the map is written as its identity int only. Otherwise the int from put
     * comes first, then the fields in the order read expects.
     */
    public static void write(Reply reply, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(reply);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(reply));
            // Each list is prefixed by its size, with -1 standing for null. A null list reads back
            // as null and an empty one as an empty list; both still round-trip as different
            // values.
            if (reply.comments == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reply.comments.size());
                // With two comments this writes the int 2 and then each comment's block in turn. A
                // comment already seen, such as the same object listed twice, costs only its
                // identity int.
                for (Comment comment : reply.comments) {
                    Comment$$Parcelable.write(comment, parcel, flags, identityMap);
                }
            }
            parcel.writeString(reply.userAtTag);
            parcel.writeString(reply.authorId);
            parcel.writeString(reply.deleteReason);
            parcel.writeString(reply.content);
            parcel.writeInt(reply.commentCount);
            parcel.writeString(reply.topicId);
            parcel.writeInt(reply.isDeleted);
            parcel.writeString(reply.replyId);
            parcel.writeInt(reply.floor);
            if (reply.imageList == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(reply.imageList.size());
                for (Image image : reply.imageList) {
                    Image$$Parcelable.write(image, parcel, flags, identityMap);
                }
            }
            // The user goes after the image list and before timestamp; read must take it at the
            // same point.
            User$$Parcelable.write(reply.user, parcel, flags, identityMap);
            parcel.writeLong(reply.timestamp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Reply getParcel() {
        return reply;
    }

    /**
     * A known identity returns the reply already built rather than a copy.
     */
    public static Reply read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        Reply reply;
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved marks a reply whose read has not finished, so reading
            // stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Reply) identityMap.get(identity);
        } else {
            reply = new Reply();
            // The empty reply is registered before its lists and user are read, since those nested
            // reads share the same map.
            int reservation = identityMap.reserve();
            identityMap.put(reservation, reply);
            int commentsSize = parcel.readInt();
            ArrayList<Comment> comments;
            // Any negative size, not just -1, is taken as a null list.
            if (commentsSize < 0) {
                comments = null;
            } else {
                // Lists always come back as ArrayList sized to the count, whatever List type was
                // written.
                comments = new ArrayList<Comment>(commentsSize);
                for (int i = 0; i < commentsSize; i++) {
                    comments.add(Comment$$Parcelable.read(parcel, identityMap));
                }
            }
            reply.comments = comments;
            reply.userAtTag = parcel.readString();
            reply.authorId = parcel.readString();
            reply.deleteReason = parcel.readString();
            reply.content = parcel.readString();
            reply.commentCount = parcel.readInt();
            reply.topicId = parcel.readString();
            // isDeleted travels as a plain int, so whatever value was written is restored
            // unchanged.
            reply.isDeleted = parcel.readInt();
            reply.replyId = parcel.readString();
            reply.floor = parcel.readInt();
            int imagesSize = parcel.readInt();
            ArrayList<Image> images;
            if (imagesSize < 0) {
                images = null;
            } else {
                images = new ArrayList<Image>(imagesSize);
                for (int i = 0; i < imagesSize; i++) {
                    images.add(Image$$Parcelable.read(parcel, identityMap));
                }
            }
            reply.imageList = images;
            // Reading the user here, between images and timestamp, mirrors write; moving it would
            // misalign timestamp.
            reply.user = User$$Parcelable.read(parcel, identityMap);
            reply.timestamp = parcel.readLong();
            // The reply is stored under its stream identity only once every nested object is in
            // place.
            identityMap.put(identity, reply);
            return reply;
        }
    }
}
