/*
 * Sliding-menu screen that supplies only its layout and the fixed title 圈子, and leaves everything
 * else to SlidingMenuActivity.
 */
package csl.game9h.com.ui.activity.user;

import csl.game9h.com.R;
import csl.game9h.com.ui.base.SlidingMenuActivity;

public class CircleActivity extends SlidingMenuActivity {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_circle;
    }

    @Override
    protected String getTitleText() {
        return "圈子";
    }
}
