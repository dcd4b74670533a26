/*
 * A ScrollView that, once made touch-traversable, declines a gesture whose first touch lands
 * outside every visible descendant by returning false from dispatchTouchEvent, so the touch can go
 * to views behind it. hitsVisibleChild walks the view tree in screen coordinates to decide.
 */
package tv.tok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The overlay's scroller. While touch-traversable, touches that hit none of its visible content
 * fall through to the views below (the host activity).
 */
public class ScrollView extends android.widget.ScrollView {

    private boolean touchTraversable;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchTraversable(boolean traversable) {
        touchTraversable = traversable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is tested: a view that declines the down gets none of the rest of
        // that gesture.
        if (touchTraversable && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && !hitsVisibleChild(this, ev.getRawX(), ev.getRawY())) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean hitsVisibleChild(ViewGroup group, float x, float y) {
        int[] location = new int[2];
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            // A non-clickable group is treated as a container whose own area doesn't count, so its
            // children are searched instead; e.g. a full-size non-clickable layout holding one
            // button lets touches outside the button through.
            if (child instanceof ViewGroup && !child.isClickable()) {
                if (hitsVisibleChild((ViewGroup)child, x, y)) {
                    return true;
                }
                continue;
            }
            child.getLocationOnScreen(location);
            // Both the touch and the child's location are screen coordinates; the right and bottom
            // edges are exclusive.
            if (x >= location[0] && x < location[0] + child.getWidth() && y >= location[1] && y < location[1] + child.getHeight()) {
                return true;
            }
        }
        return false;
    }
}
