/*
 * Bitmap helpers. circleCrop turns a bitmap into a circular, center-cropped image of a given
 * diameter, and loadSampledBitmap decodes an image from a content URI, downsampled close to a
 * requested size.
 */
package tv.tok.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;

import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Returns null for a null bitmap. The image is scaled by the larger of the two ratios, so it
	 * covers the square, and then centered. For example, a 200x100 bitmap with diameter 50 scales
	 * by 0.5 to 100x50 and is drawn at x -25, y 0.
	 */
	public static Bitmap circleCrop(Bitmap bitmap, float diameter) {
		Bitmap crop = null;
		if (bitmap != null) {
			final int width = bitmap.getWidth();
			final int height = bitmap.getHeight();

			final float widthScale = diameter / width;
			final float heightScale = diameter / height;
			final float cropScale = Math.max(widthScale, heightScale);
			final float scaledWidth = width * cropScale;
			final float scaledHeight = height * cropScale;
			final float offsetX = (diameter - scaledWidth) / 2;
			final float offsetY = (diameter - scaledHeight) / 2;

			crop = Bitmap.createBitmap(Math.round(diameter), Math.round(diameter), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(crop);

			canvas.drawARGB(0, 0, 0, 0);

			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xFF424242);

			canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);

			// SRC_IN keeps the bitmap only where the circle was drawn, leaving the corners
			// transparent; the circle's own color does not show.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, null, new RectF(offsetX, offsetY, offsetX + scaledWidth, offsetY + scaledHeight), paint);
		}
		return crop;
	}

	/**
	 * Decodes twice: first only the bounds, then the pixels from a freshly opened stream, because
	 * the first stream has been consumed. Every failure, including the ones thrown inside the try,
	 * is rethrown as an Exception naming the URI.
	 */
	public static Bitmap loadSampledBitmap(Context context, Uri uri, int width, int height) throws Exception {
		Bitmap bitmap = null;

		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in != null) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
				if (options.outWidth == -1 || options.outHeight == -1) {
					throw new Exception("Unable to decode bitmap");
				}

				// halve the size while it stays at least twice the requested one
				int sampleSize = 1;
				int w = options.outWidth;
				int h = options.outHeight;
				// Example: a 4000x3000 image requested at 500x500 gives a sample size of 4 and
				// decodes to about 1000x750.
				while (w >= width * 2 && h >= height * 2) {
					sampleSize *= 2;
					w /= 2;
					h /= 2;
				}

				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;
				in = context.getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, options);
				if (bitmap == null) {
					throw new Exception("Unable to decode bitmap");
				}
			} else {
				throw new Exception("Not found (stream is null)");
			}
		} catch (Throwable t) {
			throw new Exception("Unable to load bitmap from URI: " + uri, t);
		} finally {
			IoUtils.closeQuietly(in);
		}

		return bitmap;
	}
}
