/*
 * Registered on an EasyRecyclerView's inner adapter, it forwards each change to the wrapper
 * adapter. Every position gets one added, because the wrapper's position 0 is the header. Changes
 * are dropped while the wrapper is not set.
 */
package csl.game9h.com.widget.recyclerview.easyrecyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Passes the wrapped adapter's changes on to the EasyRecyclerView's wrapper, whose items sit one
 * position lower behind the header.
 */
class DataObserver extends RecyclerView.AdapterDataObserver {

    private final EasyRecyclerView recyclerView;

    DataObserver(EasyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        if (recyclerView.wrapperAdapter != null) recyclerView.wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // A change at inner position 0 becomes position 1 in the wrapper.
        if (recyclerView.wrapperAdapter != null) recyclerView.wrapperAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (recyclerView.wrapperAdapter != null) recyclerView.wrapperAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (recyclerView.wrapperAdapter != null) recyclerView.wrapperAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // A move is not shifted; it turns into a full refresh of the wrapper.
        if (recyclerView.wrapperAdapter != null) recyclerView.wrapperAdapter.notifyDataSetChanged();
    }
}
