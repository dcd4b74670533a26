/*
 * Loads a drawable and sets its bounds to a requested height, with the width taken from its
 * intrinsic aspect ratio.
 */
package csl.game9h.com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    public static Drawable getScaledDrawable(Context context, int resId, int height) {
        Drawable drawable = context.getResources().getDrawable(resId);
        // Example: intrinsic 40x20 at height 30 gives ceil(30*40/20) = 60; the drawable needs
        // positive intrinsic sizes for a usable width.
        int scaledWidth = (int) Math.ceil((float) height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
        drawable.setBounds(0, 0, scaledWidth, height);
        return drawable;
    }
}
