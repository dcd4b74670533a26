/*
 * Scroll listener that calls onLoadMore when a downward scroll brings the list within three rows
 * of its end. It does nothing while the owner is already loading or has no more data.
 */
package csl.game9h.com.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    private NsgRecyclerView owner;

    LoadMoreScrollListener(@NonNull NsgRecyclerView owner) {
        this.layoutManager = (LinearLayoutManager) owner.getLayoutManager();
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || owner.isLoadingMore() || owner.getNoMoreData()) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // Example: 20 items and 5 visible children give a threshold of 15. Once the first visible
        // position reaches 12, 15 <= 15 and onLoadMore fires; it fires again on each later scroll
        // until the owner reports loading.
        int loadMoreThreshold = totalItemCount - visibleItemCount;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        //还剩3条没有显示时，加载更多
        if (loadMoreThreshold <= (firstVisibleItem + 3)) {
            onLoadMore();
        }

    }

    public abstract void onLoadMore();

}
