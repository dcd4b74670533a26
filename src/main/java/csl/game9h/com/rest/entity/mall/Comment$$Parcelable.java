/*
 * Wraps a Comment, together with its image and SKU-attribute lists, for passing through an Android
 * Parcel. write emits an identity key first, then the fields. Each list is written as a length
 * followed by its elements, and each element is delegated to Comment$CommentImage$$Parcelable or
 * Comment$Sku$$Parcelable with the same IdentityCollection. read rebuilds the comment by consuming
 * values in the same order, so any new field must be added to both methods at the same position.
 */
package csl.game9h.com.rest.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$$Parcelable
    implements Parcelable, ParcelWrapper<Comment>
{

    public static final Parcelable.Creator<Comment$$Parcelable> CREATOR = new Parcelable.Creator<Comment$$Parcelable>() {


        @Override
        public Comment$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$$Parcelable[] newArray(int size) {
            return new Comment$$Parcelable[size] ;
        }
    };
    private Comment comment;

    public Comment$$Parcelable(Comment comment) {
        super();
        this.comment = comment;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.comment, parcel, flags, (new IdentityCollection()));
    }

    public static void write(final Comment comment, final Parcel parcel, final int flags, final IdentityCollection identity) {
        final int identityHash = identity.getKey(comment);
        // A key other than -1 means this comment was already written in this pass, so only the key
        // is emitted and read will return the earlier instance.
        if (identityHash != -1) {
            parcel.writeInt(identityHash);
        } else {
            // identity.put assigns the key that read will later use to register and find this
            // comment.
            parcel.writeInt(identity.put(comment));
            if (comment.images == null) {
                // -1 marks a null list so read can tell it apart from an empty list, which is
                // written as size 0.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(comment.images.size());
                for (Comment.CommentImage commentimage : comment.images) {
                    // Sharing the identity map means an image object that appears twice is written
                    // in full once and then only by key.
                    Comment$CommentImage$$Parcelable.write(commentimage, parcel, flags, identity);
                }
            }
            parcel.writeInt(comment.rate);
            parcel.writeString(comment.nickName);
            if (comment.skuAttrs == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(comment.skuAttrs.size());
                for (Comment.Sku sku : comment.skuAttrs) {
                    Comment$Sku$$Parcelable.write(sku, parcel, flags, identity);
                }
            }
            parcel.writeString(comment.commentId);
            parcel.writeString(comment.purchaseTimeShow);
            parcel.writeString(comment.avatar);
            parcel.writeString(comment.commentTime);
            parcel.writeString(comment.commentTimeShow);
            parcel.writeString(comment.userId);
            parcel.writeString(comment.content);
            // timestamp is written last and read last; moving it would shift every value after it
            // on the read side.
            parcel.writeLong(comment.timestamp);
        }
    }

    @Override
    public Comment getParcel() {
        return this.comment;
    }

    public static Comment read(final Parcel parcel, final IdentityCollection identity) {
        final int identityKey = parcel.readInt();
        // A known key returns the comment built earlier in this pass, keeping shared references
        // shared after reading.
        if (identity.containsKey(identityKey)) {
            // A reserved key means the comment is still being filled, so the stream refers back
            // into an unfinished object.
            if (true == identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Comment) identity.get(identityKey);
        } else {
            // The new comment is registered under a reserved key before its lists are read, so a
            // nested element that points back to it is caught by the check above.
            int innerIdentityKey = identity.reserve();
            final Comment comment = new Comment();
            identity.put(innerIdentityKey, comment);
            int imagessize = parcel.readInt();
            ArrayList<Comment.CommentImage> imagessReturnValue;
            // A negative size is the null marker written by write, so the list comes back as null
            // rather than empty.
            if (imagessize < 0) {
                imagessReturnValue = null;
            } else {
                // The list is pre-sized from the stored count; for example, size 3 reads exactly
                // three image records.
                imagessReturnValue = new ArrayList<>(imagessize);
                for (int imagess = 0; imagess < imagessize; imagess++) {
                    imagessReturnValue.add(Comment$CommentImage$$Parcelable.read(parcel, identity));
                }
            }
            comment.images = imagessReturnValue;
            comment.rate = parcel.readInt();
            comment.nickName = parcel.readString();
            // The SKU list follows rate and nickName here because write emits them in that order.
            int skusASize = parcel.readInt();
            ArrayList<Comment.Sku> skusAReturnValue;
            if (skusASize < 0) {
                skusAReturnValue = null;
            } else {
                skusAReturnValue = new ArrayList<>(skusASize);
                for (int skusA = 0; skusA < skusASize; skusA++) {
                    skusAReturnValue.add(Comment$Sku$$Parcelable.read(parcel, identity));
                }
            }
            comment.skuAttrs = skusAReturnValue;
            comment.commentId = parcel.readString();
            comment.purchaseTimeShow = parcel.readString();
            comment.avatar = parcel.readString();
            comment.commentTime = parcel.readString();
            comment.commentTimeShow = parcel.readString();
            comment.userId = parcel.readString();
            comment.content = parcel.readString();
            comment.timestamp = parcel.readLong();
            // Mapping the stream's key to the finished comment lets later back-references resolve
            // to this instance.
            identity.put(identityKey, comment);
            return comment;
        }
    }
}
