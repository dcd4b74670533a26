/*
 * A RelativeLayout title bar whose left button, right button and title text are bound from its own
 * children once inflation ends. The setters then change the two button backgrounds by resource id
 * and set the title text.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import csl.game9h.com.R;

public class TitleBar extends RelativeLayout {
    @Bind(R.id.leftBtn)
    Button leftBtn;
    @Bind(R.id.titleTV)
    TextView titleTV;
    @Bind(R.id.rightBtn)
    Button rightBtn;

    /**
     * Works only after onFinishInflate has bound leftBtn; the id replaces the button's background,
     * not an icon drawn on it.
     */
    public void setLeftButtonImage(int id) {
        leftBtn.setBackgroundResource(id);
    }

    public void setRightButtonImage(int id) {
        rightBtn.setBackgroundResource(id);
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    /**
     * LayoutInflater calls this (Context, AttributeSet) constructor when the bar is declared in
     * XML.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout that holds the bar gives it its leftBtn, titleTV and rightBtn children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This binding runs only after the children exist, so any setter called before it finds
        // null fields.
        ButterKnife.bind(this);
    }
}
