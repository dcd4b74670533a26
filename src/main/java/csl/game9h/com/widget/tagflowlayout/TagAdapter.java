/*
 * Holds the item list of a tag layout and makes one view per item through createView.
 */
package csl.game9h.com.widget.tagflowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout, one view per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> items;

    public TagAdapter(List<T> items) {
        // A null list becomes empty; any other list is kept as given, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View createView(FlowLayout parent, int position, T item);
}
