package csl.game9h.com.widget;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import csl.game9h.com.R;

public class TitleBar extends RelativeLayout {
    @Bind(R.id.leftBtn)
    Button leftBtn;
    @Bind(R.id.titleTV)
    TextView titleTV;
    @Bind(R.id.rightBtn)
    Button rightBtn;

    /**
     * Replaces the left button's background with the given drawable resource. The right button
     * works the same way.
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

    protected TitleBar() {
        super(null);
    }
}
