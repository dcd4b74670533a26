/*
 * A ScrollView that turns raw scroll offset changes into the two ViewPager scroll states for one
 * listener. The first offset change reports dragging and schedules a runnable that reports idle
 * 100 ms later. The shared static scrollStateNotifier can be set as that listener to post each
 * state change as a ScrollStateChangeEvent on the default EventBus.
 */
package csl.game9h.com.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ScrollView;

import csl.game9h.com.eventbus.ScrollStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义带有滚动状态的滚动控件
 *
 * 统一用{@link #scrollStateNotifier}来进行事件的分发，利用了{@link EventBus}。
 */
public class ObservableScrollView extends ScrollView {

  public ObservableScrollView(Context context) {
    super(context);
  }

  public ObservableScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The idle report is timed from the first change of a burst, not the last. A scroll still moving
   * after 100 ms reports dragging again on its next change.
   */
  @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (!isScrolling) {
      isScrolling = true;
      if (stateListener != null) {
        stateListener.onScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        // Removing any pending runnable before posting keeps at most one idle report scheduled.
        removeCallbacks(scrollEndRunnable);
        postDelayed(scrollEndRunnable, 100);
      }
    }
  }

  private boolean isScrolling;
  private ScrollStateListener stateListener;
  private Runnable scrollEndRunnable = new Runnable() {
    @Override public void run() {
      if (isScrolling) {
        isScrolling = false;
        if (stateListener != null) {
          stateListener.onScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
      }
    }
  };

  public void setOnScrollStateChangeListener(ScrollStateListener listener) {
    stateListener = listener;
  }

  /**
   * One event object is reused for every post. Its state is overwritten each time: IDLE for the
   * idle state, SCROLLING for any other.
   */
  public static final ScrollStateListener scrollStateNotifier = new ScrollStateListener() {
    ScrollStateChangeEvent event = new ScrollStateChangeEvent(ScrollStateChangeEvent.ScrollState.IDLE);

    @Override public void onScrollStateChanged(int state) {
      event.scrollState = (state == ViewPager.SCROLL_STATE_IDLE) ?
          ScrollStateChangeEvent.ScrollState.IDLE :
          ScrollStateChangeEvent.ScrollState.SCROLLING;
      EventBus.getDefault().post(event);
    }
  };

  public interface ScrollStateListener {
    void onScrollStateChanged(int state);
  }
}
