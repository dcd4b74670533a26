/*
 * Adds a footer row after all items to ItemAdapter; the footer asks a LoadMoreListener for the
 * next page. Scroll listeners added in the constructor call onLoadMore when the last row, the
 * footer, becomes completely visible during a downward scroll, and a tap on the footer does the
 * same. A private loading flag is set by showLoading and cleared only by showNoMore. It blocks
 * repeat requests while one is pending, so callers must call showNoMore before another load can
 * fire. The footer's TextView is taken from the most recently created footer holder.
 */
package csl.game9h.com.feature;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;

public abstract class LoadMoreBaseAdapter<T, VH extends ItemAdapter.ItemViewHolder> extends ItemAdapter<T, VH> {
    /**
     * Differs from ItemAdapter's header type 1000, so the footer and header rows are never
     * confused.
     */
    private static final int TYPE_LOAD = 999;
    private LoadMoreListener loadMoreListener;
    /**
     * Set in createHolder and null until a footer holder exists, a case both show methods
     * tolerate.
     */
    private TextView loadMoreText;
    /**
     * True from a load request until showNoMore runs; both the scroll paths and the tap path check
     * it.
     */
    private boolean loading;

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public interface LoadMoreListener {
        void onLoadMore();
    }
    /**
     * The RecyclerView's layout manager must already be set, since it is read only here. If it is
     * neither staggered nor linear (GridLayoutManager counts as linear), no scroll listener is
     * added and only footer taps can load.
     */
    public LoadMoreBaseAdapter(List<T> items, RecyclerView recyclerView) {
        super(items);
        if (recyclerView == null) {
            throw new IllegalArgumentException("RecyclerView can not be null!");
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Each staggered lane reports its own last completely visible position, and a match in any
        // lane counts. Example: 11 rows with lanes at {9, 10} gives lastSeen, since 10 is
        // itemCount - 1.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (null != loadMoreListener) {
                        int itemCount = staggeredLayoutManager.getItemCount();
                        int[] lastVisiblePositions = staggeredLayoutManager.findLastCompletelyVisibleItemPositions(null);
                        boolean lastSeen = false;
                        for (int position : lastVisiblePositions) {
                            if (position == (itemCount - 1)) {
                                lastSeen = true;
                                break;
                            }
                        }
                        // dy > 0 limits this to downward scrolls, so upward scrolling past the
                        // footer does not request a page.
                        if (lastSeen && !loading && dy > 0) {
                            loadMoreListener.onLoadMore();
                            showLoading();
                        }
                    }
                }
            });
        } else if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The layout manager's count includes the footer, so this tests whether the
                    // footer itself is fully shown.
                    if (loadMoreListener != null && (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (linearLayoutManager.getItemCount() - 1))) {
                        if (!loading && dy > 0) {
                            loadMoreListener.onLoadMore();
                            showLoading();
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks a request as pending and puts the in-progress text on the footer if one exists.
     */
    private void showLoading() {
        loading = true;
        if (loadMoreText != null) {
            loadMoreText.setText("加载中...");
        }
    }

    /**
     * The only place loading is cleared. Callers invoke it once a page arrives or none remain,
     * after which scrolling or tapping can request again.
     */
    public void showNoMore() {
        loading = false;
        if (loadMoreText != null) {
            loadMoreText.setText("暂无更多");
        }
    }

    /**
     * Footer holder; its loadMoreView is filled by the ButterKnife binding run in the
     * ItemViewHolder constructor.
     */
    class LoadMoreVH extends ItemAdapter.ItemViewHolder{
        @Bind(R.id.tvLoadMore)
        TextView loadMoreView;
        public LoadMoreVH(View view) {
            super(view);
        }
    }

    @Override
    public VH createHolder(ViewGroup parent, int viewType) {
        VH viewHolder;
        if (viewType == TYPE_LOAD) {
            // The footer layout is inflated here directly, bypassing onCreateItemViewHolder.
            viewHolder = (VH) new LoadMoreVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more_view, parent, false));
            loadMoreText = (((LoadMoreVH) viewHolder).loadMoreView);
            // clicking the footer loads more, or resets it when nothing can be loaded
            RxView.clicks(loadMoreText).subscribe(o -> {
                // A tap while a request is pending, or with no listener, goes to showNoMore, which
                // clears loading so a later tap or scroll can ask again.
                if (!loading && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                    showLoading();
                } else {
                    showNoMore();
                }
            });
        } else {
            viewHolder = super.createHolder(parent, viewType);
        }
        return viewHolder;
    }

    @Override
    public void bindViewHolder(VH holder, int position) {
        // Footer rows get no item binding; only their layout is adjusted.
        if (getItemViewType(position) == TYPE_LOAD) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // In a staggered grid the footer is made full-span so it stretches across all columns
            // instead of sitting in one lane.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else {
            super.bindViewHolder(holder, position);
        }

    }

    @Override
    public int getItemCount() {
        // Stays 0 when there are neither items nor a header, so an empty list shows no footer.
        // Example: a header plus 5 items gives 6, then 7, with the footer at position 6.
        int itemCount = super.getItemCount();
        if (itemCount == 0){
            return 0;
        }
        return itemCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before the header test so the last row is the footer. With a header and no
        // items, position 0 is the header and 1 the footer.
        if (position == getItemCount() - 1){
            return TYPE_LOAD;
        }
        return super.getItemViewType(position);
    }
}
