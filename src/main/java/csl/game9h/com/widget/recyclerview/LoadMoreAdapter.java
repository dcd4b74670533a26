/*
 * Adds one footer row after the data rows of a list and asks for the next page when a downward
 * scroll brings that footer into view. Subclasses supply the data rows through the create, bind
 * and count methods. Data positions reach them unchanged, while the footer sits at the position
 * equal to the data count. The loading flag blocks repeat requests until loadMoreFinished or
 * setNoMoreData clears it; noMoreData stops requests for good, and the footer then shows its
 * no-more text.
 */
package csl.game9h.com.widget.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymevio.csl.R;

/**
 * A list adapter with a "loading" footer after the data rows. Scrolling down to the footer asks
 * the listener for the next page once; loadMoreFinished allows the next request, setNoMoreData
 * ends the requests and says so in the footer.
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Kept apart from the 0 that getDataItemViewType returns by default; subclass view types must
     * not use this value.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean noMoreData;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Upward or still scrolls, a request already running, no more data or no listener all
            // return early.
            if (dy <= 0 || loading || noMoreData || loadMoreListener == null) return;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a LinearLayoutManager or its subclass is checked. The last visible position
            // reaching getItemCount() - 1 means the footer is on screen; e.g. with 20 data rows
            // the footer is at 20.
            if (layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getItemCount() - 1) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
        }
    };

    protected LoadMoreAdapter(RecyclerView recyclerView) {
        // The adapter listens to the list it is built for, so that list must be passed in even
        // before setAdapter.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getDataItemCount();

    public int getDataItemViewType(int position) {
        return 0;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void loadMoreFinished() {
        loading = false;
    }

    public void setNoMoreData() {
        loading = false;
        noMoreData = true;
        // Rebinds the footer, which sits at the data count, so it picks up the no-more text. With
        // no data there is no footer to rebind.
        if (getDataItemCount() > 0) notifyItemChanged(getDataItemCount());
    }


    @Override
    public final int getItemCount() {
        int count = getDataItemCount();
        // An empty list shows no footer at all.
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == getDataItemCount() ? TYPE_FOOTER : getDataItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more_view, parent, false);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return createDataViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only a footer with noMoreData set has its text changed; otherwise it keeps the layout's
        // text.
        if (getItemViewType(position) != TYPE_FOOTER) {
            bindDataViewHolder(holder, position);
        } else if (noMoreData) {
            ((TextView) holder.itemView).setText("暂无更多");
        }
    }
}
