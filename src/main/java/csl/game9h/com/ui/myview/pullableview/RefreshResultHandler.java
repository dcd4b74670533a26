package csl.game9h.com.ui.myview.pullableview;

import android.os.Handler;
import android.os.Message;

/**
 * After the refresh result has been shown, returns the layout to rest and slides it back.
 */
class RefreshResultHandler extends Handler {

    // The layout's INIT state.
    private static final int INIT = 0;

    private final PullToRefreshLayout layout;

    RefreshResultHandler(PullToRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        layout.updateState(INIT);
        layout.startTimer();
    }
}
