/*
 * Each message moves a released pull layout one step back toward rest. It computes a speed, takes
 * it off the pull-down distance or adds it to the negative push-up distance, clamps at zero, and
 * requests a layout. While refreshing or loading, and unless refreshTriggered is set, the layout
 * instead stops at the header or footer height. Each stopping point cancels layout.refreshTimer.
 */
package csl.game9h.com.ui.myview.pullableview;

import android.os.Handler;
import android.os.Message;

/**
 * On each timer tick moves a released PullToRefreshLayout back: to the header or footer height
 * while refreshing or loading, else to rest, faster the further it is pulled.
 */
class TimerHandler extends Handler {

    // The layout's states INIT, REFRESHING and LOADING_MORE.
    private static final int INIT = 0, REFRESHING = 2, LOADING_MORE = 4;

    private final PullToRefreshLayout layout;

    TimerHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Speed grows with distance, because tan rises from 0 at rest toward infinity as the total
        // pulled nears the layout height. With a height of 1000 and 500 pulled, the angle is π/4
        // and tan is 1, so the speed is 8 + 5 = 13.
        float speed = (float) (8 + 5 * Math.tan(Math.PI / 2 / layout.getMeasuredHeight()
                * (layout.pullDistance + Math.abs(layout.pushDistance))));
        // When refreshTriggered is set, the hold at header or footer height is skipped and the
        // layout keeps returning toward zero.
        if (!layout.refreshTriggered) {
            if (layout.state == REFRESHING && layout.pullDistance <= layout.headerHeightLimit) {
                // This snaps to the header height and stops the timer, but the subtraction below
                // still runs once on this tick.
                layout.pullDistance = layout.headerHeightLimit;
                layout.refreshTimer.cancel();
            } else if (layout.state == LOADING_MORE && -layout.pushDistance <= layout.footerHeightLimit) {
                layout.pushDistance = -layout.footerHeightLimit;
                layout.refreshTimer.cancel();
            }
        }
        // Only one direction moves per tick, and pull-down is checked first.
        if (layout.pullDistance > 0) {
            layout.pullDistance -= speed;
        } else if (layout.pushDistance < 0) {
            layout.pushDistance += speed;
        }
        // A large step can overshoot past zero, so the distance is clamped. A layout that is still
        // refreshing or loading keeps its state.
        if (layout.pullDistance < 0) {
            layout.pullDistance = 0;
            if (layout.state != REFRESHING && layout.state != LOADING_MORE) layout.updateState(INIT);
            layout.refreshTimer.cancel();
        }
        if (layout.pushDistance > 0) {
            layout.pushDistance = 0;
            if (layout.state != REFRESHING && layout.state != LOADING_MORE) layout.updateState(INIT);
            layout.refreshTimer.cancel();
        }
        layout.requestLayout();
        // The timer is also cancelled once both distances are exactly zero.
        if (layout.pullDistance + Math.abs(layout.pushDistance) == 0) {
            layout.refreshTimer.cancel();
        }
    }
}
