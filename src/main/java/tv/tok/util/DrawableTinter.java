/*
 * Tints a drawable by wrapping it with DrawableCompat and returning the wrapper; the source is
 * mutated before the tint is set.
 */
package tv.tok.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTinter {
	public static Drawable tint(Drawable drawable, int color) {
		Drawable wrapped = DrawableCompat.wrap(drawable);
		drawable.mutate();
		DrawableCompat.setTint(wrapped, color);
		return wrapped;
	}
}
