/*
 * Builds a tiny PNG preview of an image, at most 20 pixels on its longer side. It loads a sampled
 * bitmap from the URI, scales it exactly and applies a quarter-turn rotation, and returns null if
 * the image cannot be loaded.
 */
package tv.tok.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

import tv.tok.util.BitmapUtils;
import tv.tok.util.IoUtils;

public class ThumbnailEncoder
{
    public static byte[] createThumbnail(
        Context context,
        Uri uri, int width, int height,
        int rotation)
    {
        final int MAX_SIZE = 20;

        // The scale is always applied, so small images are enlarged: 1200x800 gives 20x13, and
        // 10x5 gives 20x10.
        float scale = Math.min(
            MAX_SIZE / (float)width,
            MAX_SIZE / (float)height);
        int newWidth = Math.round(width * scale);
        int newHeight = Math.round(height * scale);

        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.loadSampledBitmap(
                context, uri, newWidth, newHeight);
        }
        catch (Exception e) {
            return null;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
            bitmap, newWidth, newHeight, true);
        if (bitmap != scaledBitmap)
            bitmap.recycle();
        bitmap = scaledBitmap;

        // Only rotations where rotation % 180 equals 90, such as 90 or 270, change the bitmap.
        if (rotation % 180 == 90) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotatedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, newWidth, newHeight, matrix, true);
            if (bitmap != rotatedBitmap)
                bitmap.recycle();
            bitmap = rotatedBitmap;
        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 80 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream);
        IoUtils.closeQuietly(outStream);
        bitmap.recycle();
        return outStream.toByteArray();
    }
}
