/*
 * Shrinks a photo for upload or storage. It decodes a downsampled bitmap bounded by 1080x1920,
 * writes it as JPEG at quality 80 to a new temp file in the app cache directory, then copies the
 * source's EXIF orientation onto the new file. Bitmap.compress writes no EXIF, and without that
 * copy rotated photos would display sideways. compressImage returns null when the file cannot be
 * decoded and turns IOExceptions into the unchecked ImageCompressException. The caller owns the
 * returned temp file.
 */
package csl.game9h.com.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {
    public static class ImageCompressException extends RuntimeException {
        ImageCompressException(String msg) {
            super(msg);
        }
    }

    @Nullable
    public static File compressImage(@NonNull Context context,
                                     @NonNull File photo) {
        // The orientation is read from the original first; it falls back to ORIENTATION_NORMAL
        // when EXIF cannot be read.
        int orientation = ImageUtils.readExifOrientation(photo.getAbsolutePath());
        try {
            File result = compressToFile(context, photo);
            if (result != null) {
                ExifInterface exif = new ExifInterface(result.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                        String.valueOf(orientation));
                exif.saveAttributes();
            }
            return result;
        } catch (IOException e) {
            throw new ImageCompressException(e.getMessage());
        }
    }

    @Nullable
    private static File compressToFile(@NonNull Context context,
                                       @NonNull File photo) throws IOException {
        Bitmap raw = decodeSampled(photo.getAbsolutePath(), 1080, 1920);
        if (raw == null) {
            return null;
        }
        // File.createTempFile rejects prefixes shorter than three characters, so the photo's name
        // must be at least three long.
        File result = createTempFile(context, photo.getName());
        FileOutputStream fileOutput = new FileOutputStream(result);
        raw.compress(Bitmap.CompressFormat.JPEG, 80, fileOutput);
        raw.recycle();
        fileOutput.close();
        return result;
    }

    @NonNull
    private static File createTempFile(@NonNull Context context, String filename) throws IOException {
        File cacheDir = context.getCacheDir();
        return File.createTempFile(filename, ".tmp", cacheDir);
    }


    @Nullable
    private static Bitmap decodeSampled(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Doubles while both sides still exceed the bounds: a 3000x4000 photo goes to 2
            // (1500x2000), then 4 because 2000 > 1920, then stops since 1000 does not exceed 1920,
            // giving 750x1000.
            while (height / inSampleSize > reqHeight && width / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
