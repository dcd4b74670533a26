/*
 * Wraps a comment's image, holding a single URL, for passing through an Android Parcel, either on
 * its own or nested inside Comment$$Parcelable. write emits an identity key and then imgUrl. read
 * consumes the same key and string in that order, using a shared IdentityCollection so that a
 * repeated image object is restored as one instance. writeToParcel and CREATOR each start a fresh
 * identity map, so sharing only holds within one parcelling pass.
 */
package csl.game9h.com.rest.entity.mall;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Comment$CommentImage$$Parcelable
    implements Parcelable, ParcelWrapper<Comment.CommentImage>
{

    public static final Parcelable.Creator<Comment$CommentImage$$Parcelable> CREATOR = new Parcelable.Creator<Comment$CommentImage$$Parcelable>() {


        @Override
        public Comment$CommentImage$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$CommentImage$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$CommentImage$$Parcelable[] newArray(int size) {
            return new Comment$CommentImage$$Parcelable[size] ;
        }
    };
    private Comment.CommentImage commentImage;

    public Comment$CommentImage$$Parcelable(Comment.CommentImage commentImage) {
        super();
        this.commentImage = commentImage;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(this.commentImage, parcel, flags, (new IdentityCollection()));
    }

    public static void write(final Comment.CommentImage image, final Parcel parcel, final int flags, final IdentityCollection identity) {
        final int identityHash = identity.getKey(image);
        // A key other than -1 means the image was already written in this pass, so only the key is
        // emitted.
        if (identityHash != -1) {
            parcel.writeInt(identityHash);
        } else {
            parcel.writeInt(identity.put(image));
            parcel.writeString(image.imgUrl);
        }
    }

    @Override
    public Comment.CommentImage getParcel() {
        return this.commentImage;
    }

    public static Comment.CommentImage read(final Parcel parcel, final IdentityCollection identity) {
        final int identityKey = parcel.readInt();
        // A known key returns the image built earlier in this pass instead of reading a URL.
        if (identity.containsKey(identityKey)) {
            // A reserved key points at an image still being filled, which means the stream loops
            // back into it.
            if (true == identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Comment.CommentImage) identity.get(identityKey);
        } else {
            // The image is registered under a reserved key before its field is read, so a loop
            // back to it is detected.
            int innerIdentityKey = identity.reserve();
            final Comment.CommentImage image = new Comment.CommentImage();
            identity.put(innerIdentityKey, image);
            image.imgUrl = parcel.readString();
            // Registering under the stream's key lets later back-references resolve to this image.
            identity.put(identityKey, image);
            return image;
        }
    }
}
