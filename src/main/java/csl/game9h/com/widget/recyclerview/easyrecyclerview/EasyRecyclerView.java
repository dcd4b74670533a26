/*
 * Wraps a caller's adapter so that a refresh header takes position 0 and a load-more footer takes
 * the last position. Downward drags while the top is showing grow the header, and releasing it in
 * its refreshing state calls onRefresh; scrolling to the footer calls onLoadMore. The isRefreshing
 * and isLoadingMore flags block repeat calls until the caller reports back through refreshComplete
 * and loadMoreComplete. Touch and scroll handling cast the layout manager, so only
 * LinearLayoutManager is accepted.
 */
package csl.game9h.com.widget.recyclerview.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.csl.R;

public class EasyRecyclerView extends RecyclerView {

    private RefreshHeaderView header;//header view
    /**
     * A value of -1 means no gesture is tracked; the next event handled seeds it, so the first
     * delta is 0.
     */
    private float downY = -1;
    private boolean refreshEnabled = true;
    private boolean isRefreshing;
    private OnEasyRecyclerViewListener listener;
    private static final String TAG = EasyRecyclerView.class.getSimpleName();

    private RecyclerView.Adapter originalAdapter;

    public void setOnEasyRecyclerViewListener(OnEasyRecyclerViewListener listener) {
        this.listener = listener;
    }

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        header = new RefreshHeaderView(getContext());
        footer = new LoadMoreFooterView(getContext());
        // Tapping the footer asks for more data again, unless a load is already running or no
        // listener is set.
        footer.setOnClickListener(this::onLoadMoreClick);
    }

    void onLoadMoreClick(View v) {
        if (isLoadingMore || listener == null)
            return;

        footer.setLoadMoreText("正在加载...");
        listener.onLoadMore();
    }

    private LoadMoreFooterView footer;

    public void setNoMoreData(boolean noData) {
        // While noMoreData is true, onScrolled stops calling onLoadMore when the footer comes into
        // view.
        noMoreData = noData;
        String text = noMoreData ? "到底啦..." : "正在加载...";
        ((TextView)(footer.findViewById(R.id.tvLoadMore))).setText(text);
    }

    private boolean noMoreData;

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (!(layout instanceof LinearLayoutManager)) {
            // isFirstItemVisible and onScrolled cast the layout manager to LinearLayoutManager, so
            // any other kind is rejected here.
            throw new IllegalArgumentException("only support LinearLayoutManager currently!");
        }
        super.setLayoutManager(layout);
    }

    @Override
    public void setAdapter(Adapter originalAdapter) {
        this.originalAdapter = originalAdapter;
        // The same header and footer views serve every wrapper; the wrapper is rebuilt on each
        // call.
        wrapperAdapter = new WrapperAdapter(this.originalAdapter, header, footer);
        super.setAdapter(wrapperAdapter);
        try {
            this.originalAdapter.unregisterAdapterDataObserver(dataObserver);
        } catch (IllegalStateException ignored) {
            // dataObserver was not registered on this adapter.
        }
        this.originalAdapter.registerAdapterDataObserver(dataObserver);

    }

    private AdapterDataObserver dataObserver = new DataObserver(this);
    WrapperAdapter wrapperAdapter;

    private boolean isFirstItemVisible() {
        // Position 0 is the header, so 0 or 1 means the list is at its top. The -1 returned when
        // no item is fully visible also counts as the top.
        return ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition() <= 1;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }


    public void setLastRefreshTime(Long time){
        header.setLastRefreshTime(time);
    }

    public void refreshComplete() {
        isRefreshing = false;
        if (header != null) {
            header.refreshComplete();
        }
    }

    public void loadMoreComplete() {
        footer.setLoadMoreText("暂无更多");
        // Clearing the flag lets the next scroll to the footer request data again.
        isLoadingMore = false;
    }

    private void setLoadingMoreVisibility(int visibility) {
        if (footer != null) {
            footer.setVisibility(visibility);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // During a refresh, or with refresh disabled, touches go straight to the normal scroll
        // handling.
        if (isRefreshing || !refreshEnabled) {
            return super.onTouchEvent(e);
        }
        if (downY == -1) {
            downY = e.getY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaY is the distance since the previous event, not since the press, so the
                // header grows step by step.
                final float deltaY = e.getY() - downY;
                downY = e.getY();
                if (refreshEnabled && isFirstItemVisible() && deltaY > 0) {
                    // RATIO damps the drag: moving 30 px adds 10 px to the header.
                    header.onMove((int) (deltaY / RATIO));
                    if (header.getVisibleHeight() > 0) {
                        // Consuming the event keeps the list from scrolling while the header is
                        // being pulled out.
                        return true;
                    }
                    return super.onTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downY = -1;
                if (header.getVisibleHeight() > 0 && !isRefreshing) {
                    header.onRelease();
                    // onRefresh fires only when onRelease leaves the header in REFRESHING;
                    // isRefreshing then stays set until refreshComplete is called.
                    if (listener != null && header.getState() == RefreshHeaderView.State.REFRESHING) {
                        isRefreshing = true;
                        listener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(e);
    }

    static class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Negative view types mark the header and footer; any other type is passed to the wrapped
         * adapter.
         */
        private static int HEADER_VIEW_TYPE = -0x00000001;
        private static int FOOTER_VIEW_TYPE = -0x00000002;
        private RecyclerView.Adapter wrappedAdapter;
        private View headerView;
        private View footerView;

        public WrapperAdapter(RecyclerView.Adapter adapter, View headerView, View footerView) {
            this.wrappedAdapter = adapter;
            this.headerView = headerView;
            this.footerView = footerView;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == HEADER_VIEW_TYPE ?
                    new HeaderViewHolder(headerView)
                    : viewType == FOOTER_VIEW_TYPE ?
                    new FooterViewHolder(footerView)
                    : wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer views are fixed and need no binding. Other positions shift down by
            // one, so with 5 wrapped items, position 3 binds item 2.
            if (position <= 0 || position >= getItemCount() - 1) {
                return;
            }
            if (wrappedAdapter != null) {
                wrappedAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // The two extra rows are the header and footer, which remain even with no wrapped
            // adapter.
            return wrappedAdapter != null ? wrappedAdapter.getItemCount() + 2 : 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ?
                    HEADER_VIEW_TYPE
                    : position == getItemCount() - 1 ?
                    FOOTER_VIEW_TYPE
                    : wrappedAdapter.getItemViewType(position - 1);
        }

        private static class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View headerView) {
                super(headerView);
            }

        }

        private static class FooterViewHolder extends ViewHolder {

            public FooterViewHolder(View v) {
                super(v);
            }
        }
    }

    private boolean isLoadingMore;

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
        // The footer is the last position. Reaching it while more data is expected and no load is
        // running triggers one onLoadMore, and isLoadingMore blocks repeats until
        // loadMoreComplete.
        if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1 && !noMoreData && !isLoadingMore) {
            setLoadingMoreVisibility(VISIBLE);
            footer.setLoadMoreText("正在加载...");
            listener.onLoadMore();
            isLoadingMore = true;
        }
    }


    private static final float RATIO = 3f;

    public interface OnEasyRecyclerViewListener {
        public void onRefresh();

        public void onLoadMore();
    }
}
