/*
 * Small image helpers: reading EXIF orientation, reading dimensions without decoding pixels,
 * recycling the bitmap behind an ImageView, and decoding with downsampling keyed to width.
 */
package csl.game9h.com.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.IOException;

public final class ImageUtils {
    public static int readExifOrientation(String imagePath) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // A missing tag or an IOException both give ORIENTATION_NORMAL.
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // ignore
        }
        return orientation;
    }

    public static int[] getImageSize(String path) {
        return readImageSize(path, true);
    }

    public static int[] readImageSize(String path, boolean retry) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // The decoder reports -1 when it cannot read bounds; exactly one retry is made with retry
        // off, after which {-1, -1} can be returned.
        if ((w == -1 || h == -1) && retry) {
            return readImageSize(path, false);
        }
        return new int[]{w, h};
    }

    public static void recycleImageViewBitmap(ImageView image) {
        if (image != null) {
            // The drawable must be a BitmapDrawable or null; any other type makes the cast throw
            // ClassCastException.
            recycleDrawable((BitmapDrawable) image.getDrawable());
        }
    }

    private static void recycleDrawable(BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null) {
            recycleBitmap(bitmapDrawable.getBitmap());
        }
    }

    private static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check keeps a bitmap from being recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap decodeSampledBitmap(String filePath, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int outSize = options.outWidth;
        if (outSize > width) {
            // Only the width is considered and the ratio is rounded: 3000 px against 1080 gives
            // 2.78, so inSampleSize is 3; images no wider than the target decode at full size.
            options.inSampleSize = Math.round((float) outSize / width);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

}
