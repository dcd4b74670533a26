package csl.game9h.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.csl.R;

/**
 * Registers itself as its own scroll listener; a listener set from outside is kept and forwarded
 * to.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    //用于监听滚动条事件(见public void onScrollStateChanged)
    private AbsListView.OnScrollListener scrollListener;
    //加载中标志，若为true则不触发加载更多动作
    private boolean loading = false;
    //是否已加载完所有项，若为true则不触发加载更多动作
    private boolean loadComplete ;
    //本控件底部加载更多提示
    private TextView footerView;
    //上次第一项索引
    private int lastFirstVisible;
    //滚动状态
    private int scrollState;
    //加载更多监听器
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // add footer layout of list view ( show the loading message)
        footerView = (TextView)LayoutInflater.from(context).inflate(R.layout.layout_loading_more_view, this,false);
        // The footer is added before any adapter is set, so the adapter gets wrapped to support
        // footers. setAdapter removes it again, and it is re-added only when loading starts.
        addFooterView(footerView);
        //set the scroll listener as default
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // remove the footer
        removeFooterView(footerView);
    }

    /**
     *  Sets the listener that will receive notifications every time the list scrolls.
     *  @param scrollListener
     *        The scroll listener.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    //Sets the load more listener. the loadMoreListener will get notifications for - when to load more.
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // call to default scroll listener if exists
        if(scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // load more when the last item is reached while scrolling down and the scroll state is not idle
        if(loadMoreListener != null && !loadComplete) {
            // When every item fits on screen there is nothing to load, so the footer is hidden.
            if (visibleItemCount == totalItemCount) {
                footerView.setVisibility(View.GONE);
            } else {
                // For example, first 10, visible 5, total 15: 10 + 5 >= 15, so the end is reached.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                boolean scrollingDown = firstVisibleItem > lastFirstVisible;
                lastFirstVisible = firstVisibleItem;

                // scrollingDown & loadMore = load more items
                if (scrollingDown && !loading && loadMore && scrollState != SCROLL_STATE_IDLE) {

                    //check if footer view is not already added
                    if (getFooterViewsCount() == 0) {
                        addFooterView(footerView);
                    }
                    footerView.setVisibility(View.VISIBLE);

                    // Set before notifying, so scroll callbacks during the load do not start
                    // another one.
                    loading = true;
                    notifyLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // force update the views when scrolling stops
            view.invalidateViews();
        }

        // save the scroll state
        this.scrollState = scrollState;
        if(scrollListener != null) {
            // default scroll listener
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * call the onLoadMore listener to load more items
     */
    private void notifyLoadMore() {
        if(loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Notify the list that the current load has finished, so another one can start.
     */
    public void onLoadMoreComplete() {
        loading = false;
        removeFooterView(footerView);
    }

    /**
     * Listener interface for the load more items
     *
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
