package csl.game9h.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the quiz pages; loadFinished tells whether its content has been loaded.
 */
public class StickyScrollView extends ScrollView {

    public boolean loadFinished;

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
