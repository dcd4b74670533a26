/*
 * Builds checkable tags from a TagAdapter, wrapping each tag view in a TagItemView that keeps its
 * checked state. A tap goes through onTagClicked, which applies the selection limits and then
 * tells the listener.
 */
package csl.game9h.com.widget.tagflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout of checkable tags from a TagAdapter. A tap checks the tag (with at most
 * maxSelectCount checked; with one, the other is unchecked), or unchecks it when cancelable.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener tagClickListener;
    /**
     * -1 means no limit, 1 makes the tags act like radio buttons, and 0 lets no tag be checked.
     */
    private int maxSelectCount = -1;
    private boolean cancelable = true;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Every child must be a TagItemView for the casts below, so old tags are dropped before
        // the rebuild.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.createView(this, i, adapter.getItem(i));
            TagItemView itemView = new TagItemView(getContext());
            // The tag's own params move to the wrapper so its margins take part in the flow
            // layout; the tag itself just wraps its content inside the wrapper.
            if (tagView.getLayoutParams() != null) itemView.setLayoutParams(tagView.getLayoutParams());
            tagView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            itemView.addView(tagView);
            addView(itemView);
            final int position = i;
            itemView.setOnClickListener(v -> onTagClicked(itemView, position));
        }
    }

    private void onTagClicked(TagItemView itemView, int position) {
        // A checked tag is unchecked only when cancelable. With a limit of 1, every tag is
        // unchecked first. With a higher limit, e.g. 3 with 3 already checked, the tap leaves the
        // tag as it is.
        if (itemView.isChecked()) {
            if (cancelable) itemView.setChecked(false);
        } else if (maxSelectCount == 1) {
            for (int i = 0; i < getChildCount(); i++) {
                ((TagItemView) getChildAt(i)).setChecked(false);
            }
            itemView.setChecked(true);
        } else if (maxSelectCount < 0 || checkedCount() < maxSelectCount) {
            itemView.setChecked(true);
        }
        // The listener hears every tap, whether or not the state changed, and its return value is
        // not used.
        if (tagClickListener != null) {
            tagClickListener.onTagClick(itemView.getTagView(), position, this);
        }
    }

    private int checkedCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagItemView) getChildAt(i)).isChecked()) count++;
        }
        return count;
    }
}
