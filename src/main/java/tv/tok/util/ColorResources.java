package tv.tok.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads colours and drawables the same way on every API level; drawables come back mutated so
 * the caller may recolour them without touching other users of the same resource.
 */
public class ColorResources {

	public static int getColor(Context context, int colorId) {
		return ContextCompat.getColor(context, colorId);
	}

	/**
	 * Same as getColor, for ids that may also name a colour state list: the default colour is used.
	 */
	public static int getDefaultColor(Context context, int colorId) {
		return ContextCompat.getColorStateList(context, colorId).getDefaultColor();
	}

	public static Drawable getDrawable(Context context, int drawableId) {
		Drawable drawable = ContextCompat.getDrawable(context, drawableId);
		return drawable == null ? null : drawable.mutate();
	}
}
