/*
 * An AppCompat image view with calls that tint its image with a single colour or remove that tint.
 */
package tv.tok.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose icon can be tinted with one colour.
 */
public class ImageView extends AppCompatImageView {

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTokTvColorFilter(int color) {
        // SRC_IN keeps the image's alpha and replaces its colour, so the icon keeps its shape in
        // the given colour.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void clearTokTvColorFilter() {
        clearColorFilter();
    }
}
