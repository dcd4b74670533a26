/*
 * Base adapter that adds one footer row after the subclass's content rows, showing either loading
 * text or a tappable "no more" text. The footer exists while either loadingMoreVisible or
 * noMoreData is set, and it is then always the last row. NsgRecyclerView drives it through
 * showLoadMore, hideLoadMore and markNoMoreData.
 */
package csl.game9h.com.recyclerview;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cymevio.csl.R;

public abstract class LoadMoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean loadingMoreVisible;
    private boolean noMoreData;
    /**
     * True between showLoadMore posting a footer insert and that post running. While it is set,
     * the other methods skip their own notify, because the posted insert will report the row.
     */
    private boolean insertPending;

    private Handler handler = new Handler();
    private LoadingMoreViewHolder.LoadingMoreClickListener loadMoreClickListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer's layout id doubles as its view type. Content view types must differ from it,
        // since both creation and binding switch on that value.
        return viewType == R.layout.layout_loading_more_view
                ? LoadingMoreViewHolder.create(parent)
                : createContentViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case R.layout.layout_loading_more_view:
                ((LoadingMoreViewHolder) holder).bind(noMoreData, loadMoreClickListener);
                break;
            default:
                bindContentViewHolder(holder, position);
                break;
        }
    }

    @Override
    public final int getItemCount() {
        int count = getContentItemCount();
        // Either flag adds the single footer row; for example, 10 content items with loading shown
        // give 11.
        if (loadingMoreVisible || noMoreData) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == getLoadMorePosition()
                ? R.layout.layout_loading_more_view
                : getContentItemViewType(position);
    }

    public int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * 创建内容ViewHolder
     */
    public abstract RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定内容ViewHolder
     */
    public abstract void bindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 获取内容数量
     */
    public abstract int getContentItemCount();

    boolean isLoadingMoreVisible() {
        return loadingMoreVisible;
    }

    void showLoadMore() {
        if (noMoreData) {
            // A tap on the "no more" footer: the row stays and is rebound as loading, and scroll
            // loading is allowed again.
            noMoreData = false;
            loadingMoreVisible = true;
            if (!insertPending) {
                notifyItemChanged(getLoadMorePosition());
            }
        } else if (!loadingMoreVisible) {
            loadingMoreVisible = true;
            insertPending = true;
            // The insert notification runs later on the handler instead of inside the current
            // call. It reads the footer position when it runs, after any content change, and
            // hideLoadMore can cancel it by clearing insertPending first.
            handler.post(() -> {
                if (insertPending) {
                    insertPending = false;
                    notifyItemInserted(getLoadMorePosition());
                }
            });
        }
    }

    void hideLoadMore() {
        if (loadingMoreVisible) {
            // Read before the flag is cleared, because with noMoreData false getLoadMorePosition
            // would then return -1.
            int position = getLoadMorePosition();
            loadingMoreVisible = false;
            // With noMoreData the footer row stays and is rebound as "no more" (or still inserted
            // by the pending post); otherwise it is removed, or its pending insertion cancelled.
            if (noMoreData) {
                if (!insertPending) {
                    notifyItemChanged(position);
                }
            } else if (insertPending) {
                insertPending = false;
            } else {
                notifyItemRemoved(position);
            }
        }
    }

    private int getLoadMorePosition() {
        // With 10 content items and a footer, getItemCount is 11 and the footer sits at position
        // 10. With no footer the result is -1, which no adapter position matches.
        return (loadingMoreVisible || noMoreData) ? getItemCount() - 1 : -1;
    }

    void markNoMoreData() {
        boolean footerShown = loadingMoreVisible || noMoreData;
        noMoreData = true;
        if (!footerShown) {
            notifyItemInserted(getLoadMorePosition());
        } else if (!insertPending) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    boolean isNoMoreData() {
        return noMoreData;
    }

    void setLoadMoreClickListener(LoadingMoreViewHolder.LoadingMoreClickListener listener) {
        this.loadMoreClickListener = listener;
    }

}
