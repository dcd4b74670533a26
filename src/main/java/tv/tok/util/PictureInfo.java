/*
 * Reads an image's width, height and orientation for a content URI. On Jelly Bean and later, all
 * three come from the MediaStore image columns. Earlier versions query only orientation and get
 * the size by decoding the image bounds, which is also the fallback when the query reports a zero
 * width or height.
 */
package tv.tok.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Images;
import android.util.Log;

import java.io.InputStream;

import tv.tok.TokTvConfig;

public class PictureInfo {

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static PictureDetails getPictureDetails(Context context, Uri uri) {
		PictureDetails details = new PictureDetails();

		boolean useMediaStore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

		try {
			String cols[] = useMediaStore ? new String[] { Images.ImageColumns.WIDTH, Images.ImageColumns.HEIGHT,
					Images.ImageColumns.ORIENTATION } : new String[] { Images.ImageColumns.ORIENTATION };

			Cursor c = context.getContentResolver().query(uri, cols, null, null, null);
			try {
			// A null cursor, any row count other than one, or any exception makes the method
			// return null.
			if (c != null && c.getCount() == 1) {
				c.moveToFirst();
				if (useMediaStore) {
					details.width = c.getInt(0);
					details.height = c.getInt(1);
					details.orientation = c.getInt(2);
				} else {
					details.orientation = c.getInt(0);
				}
			} else {
				return null;
			}
			} finally {
				if (c != null) {
					c.close();
				}
			}
		} catch (Throwable t) {
			Log.e(TokTvConfig.logTag, "unable to load picture details", t);
			return null;
		}

		// fall back to decoding the image bounds
		if (!useMediaStore || details.width == 0 || details.height == 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = null;
			try {
				in = context.getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(in, null, options);
				details.width = options.outWidth;
				details.height = options.outHeight;
			} catch (Throwable t) {
				Log.e(TokTvConfig.logTag, "unable to load picture details", t);
				return null;
			} finally {
				IoUtils.closeQuietly(in);
			}
		}

		return details;
	}

	/**
	 * Plain result holder; orientation is the value read from the ORIENTATION column.
	 */
	public static class PictureDetails {
		public int width;
		public int height;
		public int orientation;
	}
}
