package csl.game9h.com.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design library's TabLayout under the app's own name, as the screens and layouts use it.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
