package csl.game9h.com.ui.myview;

import android.view.View;
import android.widget.AbsListView;

import csl.game9h.com.rest.ApiConstants;
import csl.game9h.com.widget.FloatingButtonMenus;

/**
 * The shared floating view shows only when a list stops scrolling. While the list is touched or
 * flung it is hidden unless it is open.
 */
public class PullScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (ApiConstants.floatingView == null) return;
        if (scrollState == SCROLL_STATE_IDLE) {
            ApiConstants.floatingView.setVisibility(View.VISIBLE);
        } else if (!FloatingButtonMenus.isOpened()) {
            ApiConstants.floatingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
