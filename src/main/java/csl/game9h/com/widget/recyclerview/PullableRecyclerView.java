/*
 * A RecyclerView inside a pull-to-refresh container: it allows pulling down only at the top of its
 * content and never allows pulling up. It hides or shows the shared floating view as scrolling
 * starts and stops.
 */
package csl.game9h.com.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.ui.myview.pullableview.Pullable;
import csl.game9h.com.widget.FloatingButtonMenus;

public class PullableRecyclerView extends RecyclerView implements Pullable {

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // canScrollVertically(-1) is false when no content lies above, which means the list is at
        // its top.
        if (!canScrollVertically(-1)) {
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The shared floating view shows only when scrolling stops. While dragging or settling it
        // is hidden unless it is open.
        switch (state) {
            case SCROLL_STATE_IDLE:
                // Both branches check for null because the floating view is a static field that
                // may not be set.
                if (ApiConstants.floatingView != null)
                    ApiConstants.floatingView.setVisibility(VISIBLE);
                break;
            case SCROLL_STATE_DRAGGING:
            case SCROLL_STATE_SETTLING:
            default:
                if (ApiConstants.floatingView != null && !FloatingButtonMenus.isOpened())
                    ApiConstants.floatingView.setVisibility(GONE);
                break;
        }
    }

}
