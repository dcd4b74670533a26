/*
 * Lets ImageView measure normally, then replaces the height with the measured width, so the view
 * is square at whatever width the parent settled on.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView as tall as it is wide.
 */
public class SquaredImageView extends AppCompatImageView {

    public SquaredImageView(Context context) {
        this(context, null);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only valid after the super call fills in the measured width; the parent's height spec is
        // disregarded.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
