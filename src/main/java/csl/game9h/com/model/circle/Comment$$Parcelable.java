/*
 * Lets a Comment travel through an Android Parcel, writing its fields and its nested CommentTo in
 * one fixed order and reading them back the same way. The instance methods and CREATOR each begin
 * a new IdentityCollection. The static write and read pass one map down into
 * CommentTo$$Parcelable, so a CommentTo shared by several comments is written once and restored as
 * one object.
 */
package csl.game9h.com.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$$Parcelable implements Parcelable, ParcelWrapper<Comment> {
    private Comment comment;

    public static final Parcelable.Creator<Comment$$Parcelable> CREATOR = new Parcelable.Creator<Comment$$Parcelable>() {
        @Override
        public Comment$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$$Parcelable(Comment$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$$Parcelable[] newArray(int size) {
            return new Comment$$Parcelable[size];
        }
    };

    public Comment$$Parcelable(Comment comment) {
        this.comment = comment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(comment, parcel, flags, new IdentityCollection());
    }

    /**
     * A comment already seen is written as its identity int only. Otherwise the int from put is
     * followed by userNick, commentID, the CommentTo block, userAtTag, comment, userID and
     * timestamp.
     */
    public static void write(Comment comment, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(comment);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(comment));
            parcel.writeString(comment.userNick);
            parcel.writeString(comment.commentID);
            // Sharing identityMap here means a CommentTo seen before, even under another comment,
            // costs just its identity int.
            CommentTo$$Parcelable.write(comment.commentTo, parcel, flags, identityMap);
            parcel.writeString(comment.userAtTag);
            parcel.writeString(comment.comment);
            parcel.writeString(comment.userID);
            parcel.writeLong(comment.timestamp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Comment getParcel() {
        return comment;
    }

    /**
     * A known identity returns the comment already built, so two references in the stream yield
     * one object.
     */
    public static Comment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        Comment comment;
        if (identityMap.containsKey(identity)) {
            // A key still only reserved means this comment's read has not finished, so reading
            // stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Comment) identityMap.get(identity);
        } else {
            comment = new Comment();
            int reservation = identityMap.reserve();
            identityMap.put(reservation, comment);
            comment.userNick = parcel.readString();
            comment.commentID = parcel.readString();
            // Must sit between commentID and userAtTag, where write placed the CommentTo block, or
            // every later field is read from the wrong bytes.
            comment.commentTo = CommentTo$$Parcelable.read(parcel, identityMap);
            comment.userAtTag = parcel.readString();
            comment.comment = parcel.readString();
            comment.userID = parcel.readString();
            comment.timestamp = parcel.readLong();
            // The comment is stored under its stream identity only once complete.
            identityMap.put(identity, comment);
            return comment;
        }
    }
}
