/*
 * Wraps the pull-to-refresh library frame with a centred text header and a listener for how far
 * the content is pulled. The library drives a UI handler through its reset, prepare, begin,
 * complete and position calls. Each call picks a prompt, and showState writes it to the header,
 * adding the last refresh time when one was set. Separately, each position change is passed on to
 * the offset listener after the library has handled it.
 */
package csl.game9h.com.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The app's pull-to-refresh frame: a text header that tells the pull state and the last refresh
 * time, and a listener for the content's pulled offset.
 */
public class PtrCslFrameLayout extends PtrFrameLayout {

    public interface OnPtrOffsetChangeListener {
        void onOffsetChanged(int offset);
    }

    /**
     * Created once in the constructor and handed to the library as the header, so every state text
     * lands in this view.
     */
    private final TextView headerView;
    /**
     * Null or empty means the header shows no time line.
     */
    private String lastRefreshTime;
    private OnPtrOffsetChangeListener offsetChangeListener;

    public PtrCslFrameLayout(Context context) {
        this(context, null);
    }

    public PtrCslFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrCslFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // 16dp turned into pixels for this screen's density, e.g. 32px at density 2, applied above
        // and below the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        headerView.setPadding(0, padding, 0, padding);
        setHeaderView(headerView);
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                showState("下拉刷新");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                showState("下拉刷新");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                showState("正在刷新...");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                showState("刷新完成");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                // The prompt switches only while the finger is down in the prepare status, between
                // release and pull, depending on whether the pull has passed the library's refresh
                // offset. Other moves keep the current text.
                if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                    showState(indicator.isOverOffsetToRefresh() ? "释放立即刷新" : "下拉刷新");
                }
            }
        });
        // Sets the first text, since no handler call has come yet.
        showState("下拉刷新");
    }

    private void showState(String state) {
        headerView.setText(TextUtils.isEmpty(lastRefreshTime) ? state : state + "\n上次更新: " + lastRefreshTime);
    }

    public void setLastRefreshTime(String time) {
        // Stored only: the header shows the new time at its next state change, not now.
        this.lastRefreshTime = time;
    }

    public void setOnPtrOffsetChangeListener(OnPtrOffsetChangeListener listener) {
        this.offsetChangeListener = listener;
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator indicator) {
        // The library's own handling runs first; the listener then gets the content's current Y
        // offset in pixels.
        super.onPositionChange(isInTouching, status, indicator);
        if (offsetChangeListener != null) {
            offsetChangeListener.onOffsetChanged(indicator.getCurrentPosY());
        }
    }
}
