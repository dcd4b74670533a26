/*
 * Decides for a pull-to-refresh container whether this list may be dragged down (refresh) or up
 * (load more). It does so from the scroll position of the first or last row. Every constructor
 * installs a PullScrollListener, so the list behaves the same whether built in code or inflated
 * from XML. The enabled switch starts false, so neither direction is allowed until the owner turns
 * it on.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import csl.game9h.com.ui.myview.PullScrollListener;
import csl.game9h.com.ui.myview.pullableview.Pullable;

public class NewsListLayout extends ListView implements Pullable {
	// 是否可上拉和下拉
	public boolean enabled = false;
	// 是否可下拉、是否可上拉
	public boolean pullDownEnabled = true, pullUpEnabled = true;
	// 是否还能加载更多，由使用它的页面维护
	public boolean canLoadMore;

	public NewsListLayout(Context context) {
		super(context);
		// The same listener setup is repeated in each constructor because each one can be the only
		// one that runs.
		setOnScrollListener(new PullScrollListener());
	}

	public NewsListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new PullScrollListener());
	}

	public NewsListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(new PullScrollListener());
	}

	@Override
	public boolean canPullDown() {
		// Both the master switch and the direction flag must be true; with enabled false this
		// always returns false regardless of pullDownEnabled.
		if (enabled && pullDownEnabled) {
			if (getCount() == 0) {
				// 没有item的时候也可以下拉刷新
				return true;
			} else if (getFirstVisiblePosition() == 0
					&& getChildAt(0) != null
					&& getChildAt(0).getTop() >= 0) {
				// 滑到ListView的顶部了
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean canPullUp() {
		if (enabled && pullUpEnabled) {
			// The last attached child has index last minus first visible position, e.g. positions
			// 12..19 of 20 give child 7; pull-up is allowed only when that row's bottom fits
			// inside the measured height.
			if (getCount() == 0) {
				// 没有item的时候也可以上拉加载
				return true;
			} else if (getLastVisiblePosition() == (getCount() - 1)
					&& (getChildAt(getLastVisiblePosition()
							- getFirstVisiblePosition()) != null && getChildAt(
							getLastVisiblePosition() - getFirstVisiblePosition())
							.getBottom() <= getMeasuredHeight())) {
				// 滑到底部了
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}
}
