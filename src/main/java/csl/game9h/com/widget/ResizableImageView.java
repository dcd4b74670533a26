/*
 * Measures the view at the full width its parent offers and takes the height from the drawable's
 * intrinsic aspect ratio. With no drawable, or one without a positive intrinsic width, it measures
 * as a plain ImageView.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView as wide as it is given, whose height follows the picture's aspect ratio.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context) {
        this(context, null);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // A zero intrinsic width would make the division below throw ArithmeticException, and a
        // ColorDrawable reports -1.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 1080 px wide with a 400×300 drawable gives 1080*300/400 = 810; integer division
        // truncates, and the height spec is ignored.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
