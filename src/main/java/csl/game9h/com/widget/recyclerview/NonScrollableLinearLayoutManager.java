package csl.game9h.com.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose list can be kept from scrolling, e.g. while a video fills
 * the screen above it.
 */
public class NonScrollableLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollable = true;

    public NonScrollableLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollable && super.canScrollVertically();
    }
}
