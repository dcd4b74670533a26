/*
 * Composite list view that inflates a pull-to-refresh frame, a multi-state view and a
 * RecyclerView, and ties them to caller listeners for refresh, load-more and retry. Load-more
 * requests come from LoadMoreScrollListener or from a tap on the adapter's "no more" footer. Both
 * paths show the footer through the adapter and then call loadMoreListener, and callers end a load
 * with hideLoadMore or markNoMoreData. Scroll state is broadcast on EventBus as IDLE or SCROLLING
 * through a subscription made at construction, disposed on detach and made again on re-attach.
 */
package csl.game9h.com.recyclerview;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import org.greenrobot.eventbus.EventBus;

import csl.game9h.com.eventbus.ScrollStateChangeEvent;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class NsgRecyclerView extends FrameLayout {

    private PtrCslFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    public MultiStateView stateView;

    /**
     * Null until setAdapter. Every adapter-backed method checks for null and then does nothing or
     * returns false.
     */
    private LoadMoreRecyclerAdapter adapter;
    /**
     * Starts as the LinearLayoutManager made in initView and follows any later setLayoutManager
     * call.
     */
    private RecyclerView.LayoutManager layoutManager;

    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private RetryListener retryListener;

    private Disposable scrollSubscription;

    public NsgRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NsgRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NsgRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_nsg_recyclerview, this, true);

        stateView = view.findViewById(R.id.multiStateView);
        recyclerView = view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = view.findViewById(R.id.ptrLayout);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshListener is non-null here, since checkCanDoRefresh refuses to start a
                // refresh without one.
                refreshListener.onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return refreshListener != null && super.checkCanDoRefresh(frame, content, header);
            }
        });

        view.findViewById(R.id.btnRetry).setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry();
                // Set after onRetry returns, so any state the retry listener sets synchronously is
                // replaced by the loading state.
                stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this) {
            @Override
            public void onLoadMore() {
                // Without an adapter or listener the request is dropped and no footer is shown, so
                // the scroll listener will ask again on later scrolls.
                if (adapter != null && loadMoreListener != null) {
                    adapter.showLoadMore();
                    loadMoreListener.onLoadMore();
                }
            }
        });

        subscribeScrollState();
    }

    /**
     * Settling and dragging both map to SCROLLING, so distinctUntilChanged lets through only
     * changes between idle and scrolling.
     */
    private void subscribeScrollState() {
        //广播recyclerview的状态变化
        ScrollStateChangeEvent event = new ScrollStateChangeEvent(ScrollStateChangeEvent.ScrollState.IDLE);
        // One shared event object is reused for every post, so subscribers must read scrollState
        // when the event arrives rather than keep the object.
        scrollSubscription = RxRecyclerView.scrollStateChanges(recyclerView)
                .map(state -> state == RecyclerView.SCROLL_STATE_IDLE ? ScrollStateChangeEvent.ScrollState.IDLE : ScrollStateChangeEvent.ScrollState.SCROLLING)
                .distinctUntilChanged()
                .doFinally(() -> {
                    // Runs when the subscription is disposed on detach and posts IDLE, so no
                    // subscriber is left believing the list is still scrolling.
                    event.scrollState = ScrollStateChangeEvent.ScrollState.IDLE;
                    EventBus.getDefault().post(event);
                })
                .subscribe((Consumer<ScrollStateChangeEvent.ScrollState>) state -> {
                    event.scrollState = state;
                    EventBus.getDefault().post(event);
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so the first attach keeps that subscription and
        // only a disposed one is replaced.
        if (scrollSubscription == null || scrollSubscription.isDisposed()) {
            subscribeScrollState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The subscription is made again in onAttachedToWindow, so a re-attached view
        // keeps posting scroll events.
        scrollSubscription.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Delegates to the inner list, so anything asking this frame whether it can scroll gets
        // the list's answer.
        return recyclerView.canScrollVertically(direction);
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置适配器
     */
    public void setAdapter(@NonNull LoadMoreRecyclerAdapter adapter) {
        // Replaces any earlier adapter, and the footer state starts over, since its flags live in
        // the adapter.
        this.adapter = adapter;
        // The footer tap calls showLoadMore before loadMoreListener, like the scroll path.
        this.adapter.setLoadMoreClickListener(() -> {
            if (loadMoreListener != null) {
                adapter.showLoadMore();
                loadMoreListener.onLoadMore();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置布局管理器，默认为线性管理器
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Other managers are rejected because LoadMoreScrollListener casts the list's layout
        // manager to LinearLayoutManager on every scroll.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("only support LinearLayoutManager currently.");
        }
        this.layoutManager = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 设置视图状态
     */
    public void setViewState(int state) {
        // Switches only the multi-state view and leaves the refresh and footer state as they are.
        stateView.setViewState(state);
    }

    /**
     * 设置空视图，empty view
     */
    public void setEmptyView(@LayoutRes int layoutId) {
        stateView.setViewForState(layoutId, MultiStateView.VIEW_STATE_EMPTY);
    }

    public void setHasFixedSize(boolean fixedSize) {
        recyclerView.setHasFixedSize(fixedSize);
    }


    public void scrollToPosition(int position, boolean smooth) {
        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 设置是否可以下拉刷新
     */
    public void setPullToRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    /**
     * 设置下拉刷新的时间
     */
    public void setRefreshTime(String time) {
        refreshLayout.setLastRefreshTime(time);
    }

    /**
     * 刷新完后，结束列表的刷新状态
     */
    public void finishRefresh() {
        // Ends only the pull-to-refresh state; a load-more footer that is still showing needs
        // hideLoadMore.
        refreshLayout.refreshComplete();
    }

    public void hideLoadMore() {
        if (adapter != null) {
            // Call after a page loads to remove the loading footer. If markNoMoreData was called
            // first, the footer stays and shows "no more" instead.
            adapter.hideLoadMore();
        }
    }

    boolean isLoadingMore() {
        // This and getNoMoreData return false without an adapter, which lets the scroll listener
        // reach onLoadMore, where the null adapter stops the request.
        return adapter != null && adapter.isLoadingMoreVisible();
    }

    /**
     * 标记已经没有更多数据
     */
    public void markNoMoreData() {
        if (adapter != null) {
            // Switches the footer to the "no more" text, inserting it if absent. Scroll loading
            // then stops until the footer is tapped.
            adapter.markNoMoreData();
        }
    }

    public boolean getNoMoreData() {
        return adapter != null && adapter.isNoMoreData();
    }

    public void setOnRefreshListener(@NonNull RefreshListener listener) {
        // The refresh handler allows a pull only once this listener is set, because
        // checkCanDoRefresh requires it to be non-null.
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(@NonNull LoadMoreListener listener) {
        // Consulted only when a load is requested; without it, neither scrolling nor a footer tap
        // shows the loading footer.
        this.loadMoreListener = listener;
    }

    public void setOnRetryListener(@NonNull RetryListener listener) {
        this.retryListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface RetryListener {
        void onRetry();
    }

}
