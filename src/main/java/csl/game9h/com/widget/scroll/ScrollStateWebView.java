/*
 * Turns a WebView's raw scroll changes into two states: 1 when scrolling starts, and 0 once 100 ms
 * pass with no further change. onScrollChanged reports the start and reschedules scrollEndRunnable
 * on every change, and the runnable reports the end. Both share the scrolling flag, so each state
 * is reported once per scroll. Reports go to the listener set through
 * setOnScrollStateChangeListener, and eventListener is a ready-made listener that posts them on
 * the default EventBus.
 */
package csl.game9h.com.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import csl.game9h.com.eventbus.ScrollStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 支持监听滚动状态改变的 WebView
 */
public class ScrollStateWebView extends WebView {

    private boolean scrolling;

    public interface ScrollStateListener {
        void onScrollStateChanged(int scrollState);
    }

    /**
     * 将滚动状态通过 EventBus 发送出去的监听器
     */
    public static final ScrollStateListener eventListener = new ScrollStateListener() {
        // One event object is reused for every post, so a subscriber that keeps it sees later
        // states.
        ScrollStateChangeEvent event = new ScrollStateChangeEvent(ScrollStateChangeEvent.ScrollState.IDLE);

        @Override
        public void onScrollStateChanged(int scrollState) {
            // 0 maps to IDLE, and any other value maps to SCROLLING.
            event.scrollState = scrollState == 0 ? ScrollStateChangeEvent.ScrollState.IDLE
                    : ScrollStateChangeEvent.ScrollState.SCROLLING;
            EventBus.getDefault().post(event);
        }
    };

    private Runnable scrollEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Idle is reported only after a start was reported, and the flag is cleared so the
            // next change counts as a new start.
            if (scrolling) {
                scrolling = false;
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollStateChanged(0);
                }
            }
        }
    };

    private ScrollStateListener scrollStateListener;

    public ScrollStateWebView(Context context) {
        this(context, null);
    }

    public ScrollStateWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollStateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first change of a scroll reports it. Every change moves the idle check, so it
        // fires 100 ms after the last change.
        if (!scrolling) {
            scrolling = true;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(1);
            }
        }
        this.removeCallbacks(scrollEndRunnable);
        this.postDelayed(scrollEndRunnable, 100);
    }

    /**
     * A listener replaced mid-scroll receives only the states reported after the change.
     */
    public void setOnScrollStateChangeListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

}
