package csl.game9h.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The floating button menu of the main screens: the last child is the button that opens and closes
 * it, the children above it are the menu entries. The open state is shared by every screen.
 */
public class FloatingButtonMenus extends LinearLayout {

    private static boolean opened;

    public FloatingButtonMenus(Context context) {
        this(context, null);
    }

    public FloatingButtonMenus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setOnClickListener(v -> setOpened(!opened));
        }
        showEntries(opened);
    }

    public static boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean open) {
        opened = open;
        showEntries(open);
    }

    public void close(boolean animate) {
        opened = false;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View entry = getChildAt(i);
            if (animate) {
                entry.animate().alpha(0f).withEndAction(() -> {
                    entry.setVisibility(GONE);
                    entry.setAlpha(1f);
                }).start();
            } else {
                entry.setVisibility(GONE);
            }
        }
    }

    private void showEntries(boolean show) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View entry = getChildAt(i);
            entry.animate().cancel();
            entry.setAlpha(1f);
            entry.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
