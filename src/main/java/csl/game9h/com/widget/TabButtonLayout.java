/*
 * Keeps two icons set separately. Once both are known and the layout has an ImageView child, it
 * puts on that child a StateListDrawable that shows the selected icon while the child is selected
 * and the normal one otherwise.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A bottom tab: an icon over a label. Selecting it selects its children too, so the label colour
 * and the icon follow the state.
 */
public class TabButtonLayout extends LinearLayout {

    private Drawable normalIcon;
    private Drawable selectedIcon;

    public TabButtonLayout(Context context) {
        this(context, null);
    }

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalIconDrawable(Drawable drawable) {
        normalIcon = drawable;
        updateIcon();
    }

    public void setSelectedIconDrawable(Drawable drawable) {
        selectedIcon = drawable;
        updateIcon();
    }

    private void updateIcon() {
        ImageView icon = findIcon();
        // Either setter may run first: the first call does nothing, and the second builds the
        // drawable. A setter called before the ImageView child exists has no effect on it.
        if (icon == null || normalIcon == null || selectedIcon == null) return;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selectedIcon);
        // StateListDrawable uses the first matching entry, and the empty set matches every state,
        // so it must follow the selected entry.
        states.addState(new int[]{}, normalIcon);
        icon.setImageDrawable(states);
    }

    private ImageView findIcon() {
        // Returns the first direct ImageView child in child order, or null; nested views are not
        // searched.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) return (ImageView) child;
        }
        return null;
    }
}
