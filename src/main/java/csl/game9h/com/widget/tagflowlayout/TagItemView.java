package csl.game9h.com.widget.tagflowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Holds one tag view and its checked state, which it passes on to the tag view (selected), so a
 * selector can show it.
 */
public class TagItemView extends FrameLayout implements Checkable {

    private boolean checked;

    public TagItemView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        View tagView = getTagView();
        if (tagView != null) tagView.setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
