/*
 * Downloads through FileDownloader and reads only the image bounds first. It then decodes with the
 * largest power-of-two sample size that keeps both sides at or above the requested size. Decoding
 * runs in the main-thread callback. Callers free bitmaps with release.
 */
package tv.tok.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import tv.tok.media.FileDownloader;

/**
 * Loads a picture from an url, scaled down to about the requested size.
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onLoaded(String url, Bitmap bitmap);

        void onError(String url);
    }

    public static void load(Activity activity, final String url, final int width, final int height,
                            final ImageLoadListener listener) {
        FileDownloader.download(activity, url, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Doubles while one more halving still covers both sides. For 4000x3000 at
                // 500x500, sample 4 gives 1000x750, and 8 would give 375 rows, so the loop stops
                // at 4. A zero or negative requested size keeps full resolution.
                while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
                        && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                // decodeFile returns null for a file that is not a decodable image, and that is
                // reported as an error.
                if (bitmap != null) {
                    listener.onLoaded(url, bitmap);
                } else {
                    listener.onError(url);
                }
            }

            @Override
            public void onFailed() {
                listener.onError(url);
            }
        });
    }

    public static void release(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
