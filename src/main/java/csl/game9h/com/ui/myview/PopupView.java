package csl.game9h.com.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A popup laid over a page (ApiConstants.popupView). A pinned one stays when the page is touched.
 */
public class PopupView extends FrameLayout {

    private boolean pinned;

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPinned() {
        return pinned;
    }
}
