/*
 * Draws one line, 2dp wide in the divide colour, at the horizontal centre of the list and beneath
 * the items.
 */
package csl.game9h.com.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.cymevio.csl.R;

/**
 * A vertical line down the middle of the list, behind the items, as the time line of match events.
 */
public class VerticalLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public VerticalLineDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.divide));
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With no children there is nothing to span, and getChildAt(0) would return nothing.
        if (parent.getChildCount() == 0) return;
        float x = parent.getWidth() / 2f;
        // The line runs from the top of the first laid-out child to the bottom of the last, so it
        // ends where the items end.
        float top = parent.getChildAt(0).getTop();
        float bottom = parent.getChildAt(parent.getChildCount() - 1).getBottom();
        canvas.drawLine(x, top, x, bottom, paint);
    }
}
