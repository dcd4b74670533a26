package csl.game9h.com.widget.drawable;

import android.graphics.drawable.ColorDrawable;

/**
 * The light gray shown where a picture is still loading.
 */
public class PlaceholderDrawable extends ColorDrawable {

    public PlaceholderDrawable() {
        super(0xFFEEEEEE);
    }
}
