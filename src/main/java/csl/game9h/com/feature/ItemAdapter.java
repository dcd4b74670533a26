/*
 * Backs a RecyclerView with a list of items plus an optional header at position 0, shifting every
 * item position by one while a header is set. onCreateViewHolder and onBindViewHolder forward to
 * createHolder and bindViewHolder. Subclasses fill those in through onCreateItemViewHolder and
 * onBindItem, and LoadMoreBaseAdapter overrides them. The list given to the constructor is changed
 * in place by the update, insert, add and replace methods, and each sends its matching notify
 * call. No method in this class clears hasHeader, so once a header is set it stays.
 */
package csl.game9h.com.feature;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import csl.game9h.com.utils.ListUtils;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;

public abstract class ItemAdapter<T, VH extends ItemAdapter.ItemViewHolder> extends RecyclerView.Adapter {
    /**
     * Kept by reference, not copied; when null, every mutator does nothing and the count is only
     * the header row, if any.
     */
    private List<T> items;
    protected Context context;
    /**
     * Read once in each holder's constructor, so it only affects holders created after it is set.
     */
    private ItemClickListener<T> itemClickListener;
    private boolean hasHeader;
    private View headerView;

    public void setOnItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public ItemAdapter(List<T> items) {
        this.items = items;
    }

    protected List<T> getItems() {
        return items;
    }

    /**
     * Finds the first element equal to item, notifies its position and replaces it; with no equal
     * element nothing changes. Example: with a header and a match at index 2, position 3 is
     * notified.
     */
    public void updateItem(T item) {
        if (items != null && item != null) {
            for (T existing : items) {
                if (existing != null && item.equals(existing)) {
                    int index = items.indexOf(existing);
                    notifyItemChanged(index + (hasHeader ? 1 : 0));
                    items.set(items.indexOf(existing), item);
                    break;
                }
            }
        }
    }

    public void insertItem(T item, int index) {
        // Only indices 0 to size-1 are accepted, so appending at index size is ignored; addItems
        // covers that. Example: with 4 items, index 4 does nothing.
        if (items != null && item != null && index >= 0 && index < items.size()) {
            items.add(index, item);
            notifyItemInserted(index + (hasHeader ? 1 : 0));
        }
    }

    public void addItems(List<T> items) {
        if (this.items != null && items != null) {
            // start is the old size, so the new rows are announced after the existing ones.
            // Example: 3 items and a header give inserts from position 4.
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start + (hasHeader ? 1 : 0), items.size());
        }
    }

    public void replaceItems(List<T> items) {
        if (this.items != null && items != null) {
            // Clears and refills the same list instead of swapping references, so outside holders
            // of that list see the new contents.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public T getLastItem() {
        // Returns null for a null or empty list.
        return items != null && !items.isEmpty() ? items.get(items.size() - 1) : null;
    }

    /**
     * The first call inserts row 0. Later calls swap headerView and only report row 0 as changed.
     */
    public void setHeaderView(View header) {
        this.headerView = header;
        boolean hadHeader = hasHeader;
        hasHeader = true;
        if (hadHeader) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    /**
     * Context is taken from the first parent seen and then reused. The header holder wraps
     * headerView itself, so that view is placed as-is rather than inflated.
     */
    public VH createHolder(ViewGroup parent, int viewType) {
        if (null == context) {
            context = parent.getContext();
        }
        // 1000 is the header view type
        if (viewType == 1000 && headerView != null) {
            return (VH) new ItemViewHolder(headerView);
        }
        // Every other type, and type 1000 while no header view exists, goes to the subclass with
        // an inflater built from the stored context.
        return onCreateItemViewHolder(parent, LayoutInflater.from(context), viewType);
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType);

    /**
     * Skips the header row and turns the adapter position into a list index by subtracting one
     * under a header. The item comes from ListUtils.getItem, and onBindItem runs only for a
     * non-null result, receiving the list index.
     */
    public void bindViewHolder(VH holder, int position) {
        if (!hasHeader || position != 0) {
            T item = ListUtils.getItem(items, position - (hasHeader ? 1 : 0));
            if (item != null) {
                onBindItem(item, holder, position -(hasHeader ? 1 : 0));
            }
        }
    }

    protected abstract void onBindItem(@NonNull T data, VH holder, int position);

    @Override
    public int getItemCount() {
        // Example: 5 items with a header give 6 rows; a null list with no header gives 0.
        return (items == null ? 0 : items.size()) + (hasHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Items keep the base adapter's default view type unless a subclass overrides this; 1000
        // is reserved for the header.
        if (position == 0 && hasHeader) {
            return 1000;
        }
        return super.getItemViewType(position);
    }

    /**
     * Inner, non-static class, so it reads the adapter's listener, header flag and list directly.
     * ButterKnife binds the holder's annotated fields against itemView, which is how subclass
     * holders such as LoadMoreVH get their views.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (itemClickListener != null) {
                // item clicks, ignoring the header
                RxView.clicks(itemView).subscribe(o -> {
                    if (!hasHeader || getAdapterPosition() != 0) {
                        // The position is read at click time, so a moved row reports its current
                        // item. With a header, adapter position 4 maps to index 3.
                        itemClickListener.onItemClick(ListUtils.getItem(items, getAdapterPosition() - (hasHeader ? 1 : 0)));
                    }
                });
            }
        }
    }

    public interface ItemClickListener<T> {
        void onItemClick(T data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unchecked cast; holders reaching here must have come from createHolder.
        bindViewHolder((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
