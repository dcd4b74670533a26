/*
 * A full-width frame holding one text line from the loading layout; setLoadMoreText replaces that
 * text.
 */
package csl.game9h.com.widget.recyclerview.easyrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cymevio.csl.R;

/**
 * The footer of an EasyRecyclerView: one line telling the load-more state.
 */
public class LoadMoreFooterView extends FrameLayout {

    private final TextView loadMoreText;

    public LoadMoreFooterView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflated against this frame without attaching, so it gets frame layout params. The cast
        // needs the layout's root to be a TextView.
        loadMoreText = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_loading_more_view, this, false);
        addView(loadMoreText);
    }

    public void setLoadMoreText(String text) {
        loadMoreText.setText(text);
    }
}
