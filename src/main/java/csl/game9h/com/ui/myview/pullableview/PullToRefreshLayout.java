/*
 * Lays out three children (header, content and footer), all shifted by one vertical drag offset,
 * so pulling down reveals the header and pushing up reveals the footer. dispatchTouchEvent turns
 * finger movement into damped pullDistance or pushDistance, moves a small state machine through
 * the constants below, calls OnRefreshListener on release and then starts RefreshTimer.
 * RefreshTimer sends periodic empty messages to a TimerHandler built with this layout; the timer
 * is dropped on detach and rebuilt on attach. Callers report outcomes through showRefreshResult
 * and showLoadResult, each of which sends a message to its own result handler after one second.
 */
package csl.game9h.com.ui.myview.pullableview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.csl.R;

import csl.game9h.com.widget.ProgressImageView;

import java.util.Timer;
import java.util.TimerTask;

//重写 dispatchTouchEvent onLayout

public class PullToRefreshLayout extends RelativeLayout {

    // 分别代表状态：下拉刷新，松开刷新，正在刷新，松开加载，正在加载
    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING_MORE = 4;

    /**
     * Holds one of the constants above.
     */
    int state = INIT;

    // 下拉的距离
    public float pullDistance = 0;
    // 上拉的距离
    float pushDistance = 0;
    // 释放后触发刷新、加载的距离
    float headerHeightLimit = 200f, footerHeightLimit = 200f;
    public float dragThreshold = 8;

    /**
     * 0 while a single finger drives the drag; set to -1 when a second pointer goes down or up, so
     * the next move only resyncs lastY and the jump in reported Y is not added to the distance.
     */
    private int touchPointer;

    /**
     * Children and their sub-views are looked up only in the first onLayout, so touch handling
     * relies on that first layout having happened.
     */
    private boolean initialized = false;
    /**
     * Set when the user drags again while a refresh or load is running, and cleared on release
     * once the drag has passed a limit.
     */
    boolean refreshTriggered = false;
    // 手指按下时的Y值，用于在移动时计算pullDistance
    private float downY, lastY;
    // 下拉、上拉刷新监听器
    private OnRefreshListener refreshListener;

    // 头部
    private ProgressImageView refreshingIcon;
    private TextView headerStateText;
    private View headerStateView;
    private View headerView, contentView, footerView;
    public RefreshTimer refreshTimer;
    private ProgressImageView footerLoadingIcon;
    private View footerStateView;


    private TextView footerStateText;


    private RotateAnimation rotateAnimation, reverseAnimation;

    /**
     * Recomputed on every move as 2 + 2·tan(π/2 · dragged / height). For a height of 1000 and a
     * pull of 500 this is 2 + 2·tan(π/4) = 4, so the finger must move 4px for each pixel of
     * offset, and resistance keeps growing as the pull nears the height.
     */
    private float dragFactor = 2f;
    /**
     * Per-gesture switches reset on each ACTION_DOWN; when a pull crosses back past zero, pulling
     * down is turned off and pushing up is allowed, and the push clamp does the reverse.
     */
    private boolean canPullDown = true, canPullUp = true;

    /**
     * Appended to the header text in the release and refreshing states.
     */
    public String lastUpdateTime = "";
    /**
     * Field initializers run before the constructor body, so this handler already exists when init
     * hands it to RefreshTimer.
     */
    Handler handler = new TimerHandler(this);


    public interface OnRefreshListener {
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉加载
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The casts need both anim resources to be rotate animations; any other type throws
     * ClassCastException here.
     */
    private void init(Context context) {
        // 执行刷新时定时器
        refreshTimer = new RefreshTimer(handler);
        // 初始化动画变量
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.reverse_anim);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.rotating);
        LinearInterpolator interpolator = new LinearInterpolator();
        reverseAnimation.setInterpolator(interpolator);
        rotateAnimation.setInterpolator(interpolator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled java.util.Timer cannot take new tasks, so detaching nulls it and attaching
        // builds a fresh one, restarting ticks if a task was still pending.
        if (refreshTimer.timer == null) {
            refreshTimer.timer = new Timer();
            if (refreshTimer.task != null) {
                startTimer();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the Timer thread so that no messages are posted after the view leaves
        // the window.
        if (refreshTimer.timer != null) {
            refreshTimer.timer.cancel();
            refreshTimer.timer = null;
        }
        super.onDetachedFromWindow();
    }

    final void startTimer() {
        // Ticks start at once and repeat every 5 ms until cancel is called.
        refreshTimer.schedule(5);

    }

    /**
     * 显示刷新结果
     *
     * @param refreshResult 0代表成功，2代表没有更多数据，3代表已经是最新数据，其他代表失败
     */
    public void showRefreshResult(int refreshResult) {
        // Any code other than 0, 2 or 3 (for example 1 or -1) takes the failure branch; unlike
        // showLoadResult, this method leaves the timer running.
        headerStateView.setVisibility(View.VISIBLE);
        // 刷新结果停留1秒
        switch (refreshResult) {
            case 0:
                headerStateText.setText(R.string.refresh_succeed);
                headerStateView
                        .setBackgroundResource(R.drawable.refresh_succeed);
                break;
            case 2://没有更多数据
                headerStateText
                        .setText("已经没有更多数据了");
                headerStateView
                        .setBackgroundResource(R.drawable.load_succeed);
                break;
            case 3://已经是最新数据
                headerStateText
                        .setText("已经是最新数据了");
                headerStateView
                        .setBackgroundResource(R.drawable.load_succeed);
                break;
            default:
                headerStateText.setText(R.string.refresh_fail);
                headerStateView
                        .setBackgroundResource(R.drawable.refresh_failed);
                break;
        }
        // A new RefreshResultHandler gets a single message one second later, which keeps the
        // result on screen for that second.
        new RefreshResultHandler(this)
                .sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 显示加载更多结果
     *
     * @param refreshResult 0代表成功，2代表没有更多数据，3代表已经是最新数据，其他代表失败
     */
    public void showLoadResult(int refreshResult) {
        // The spinner is hidden and every branch cancels the timer, which drops any ticks already
        // queued on the handler.
        footerLoadingIcon.setVisibility(View.GONE);
        switch (refreshResult) {
            case 0:// 成功
                footerStateView.setVisibility(View.VISIBLE);
                footerStateText.setText(R.string.load_succeed);
                footerStateView.setBackgroundResource(R.drawable.load_succeed);
                refreshTimer.cancel();
                break;
            case 2://没有更多数据
                footerStateView.setVisibility(View.VISIBLE);
                footerStateText
                        .setText("已经没有更多数据了");
                footerStateView
                        .setBackgroundResource(R.drawable.load_succeed);
                refreshTimer.cancel();
                break;
            case 3://已经是最新数据
                footerStateView.setVisibility(View.VISIBLE);
                footerStateText
                        .setText("已经是最新数据了");
                footerStateView
                        .setBackgroundResource(R.drawable.load_succeed);
                refreshTimer.cancel();
                break;
            default:
                footerStateView.setVisibility(View.VISIBLE);
                footerStateText.setText(R.string.load_fail);
                footerStateView.setBackgroundResource(R.drawable.load_failed);
                refreshTimer.cancel();
                break;
        }
        new LoadResultHandler(this)
                .sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 改变状态
     *
     * @param toState
     */
    final void updateState(int toState) {
        // Only INIT hides both state views and stops both icons; the other states change just the
        // header or just the footer, and only LOADING_MORE starts the footer spinner here.
        state = toState;
        switch (state) {
            case INIT:
                headerStateView.setVisibility(View.GONE);
                headerStateText.setText(R.string.pull_to_refresh);
                refreshingIcon.stopAnimation();

                footerStateView.setVisibility(View.GONE);
                footerStateText.setText(R.string.pullup_to_load);
                footerLoadingIcon.stopAnimation();
                break;
            case RELEASE_TO_REFRESH:
                headerStateText.setText("松开立即刷新 最后刷新:" + lastUpdateTime);
                break;
            case REFRESHING:
                headerStateText.setText("正在刷新 最后刷新:" + lastUpdateTime);
                break;
            case RELEASE_TO_LOAD:
                footerStateText.setText(R.string.release_to_load);
                break;
            case LOADING_MORE:
                footerLoadingIcon.setVisibility(View.VISIBLE);
                footerLoadingIcon.startAnimation();
                footerStateText.setText(R.string.loading);
                break;
        }
    }

    private void resetFlags() {
        canPullDown = true;
        canPullUp = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the content can scroll neither way, the event goes through untouched and no state
        // changes; contentView must implement Pullable.
        if (!(((Pullable) contentView).canPullDown())
                && !(((Pullable) contentView).canPullUp())) {
            return super.dispatchTouchEvent(event);
        }
        // Masked actions are used so that a second finger's pointer down and up events are seen as
        // their own cases.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Stopping the ticks on touch-down lets the finger take over the offset from any
                // motion already under way.
                refreshTimer.cancel();
                touchPointer = 0;
                resetFlags();
                break;
            case MotionEvent.ACTION_MOVE:

                if (touchPointer == 0) {
                    // 下拉刷新
                    if (((Pullable) contentView).canPullDown()
                            && canPullDown && state != LOADING_MORE) {
                        refreshingIcon.startAnimation();
                        // The finger delta is damped, for example a 30px move with a factor of 2
                        // adds 15px.
                        pullDistance += (event.getY() - lastY) / dragFactor;
                        if (pullDistance < 0) {
                            pullDistance = 0;
                            canPullDown = false;
                            canPullUp = true;
                            refreshingIcon.stopAnimation();
                        }
                        // The pull is clamped to this layout's own height.
                        if (pullDistance > getMeasuredHeight())
                            pullDistance = getMeasuredHeight();
                        if (state == REFRESHING) {
                            // 正在刷新的时候触摸移动
                            refreshTriggered = true;
                        }
                    }
                    // 上拉加载
                    else if (((Pullable) contentView).canPullUp()
                            && canPullUp && state != REFRESHING) {
                        // pushDistance is zero or negative, and it grows in size as the finger
                        // moves up.
                        pushDistance += (event.getY() - lastY) / dragFactor;
                        if (pushDistance > 0) {
                            pushDistance = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pushDistance < -getMeasuredHeight())
                            pushDistance = -getMeasuredHeight();
                        if (state == LOADING_MORE) {
                            refreshTriggered = true;
                        }
                    } else
                        resetFlags();
                } else {
                    touchPointer = 0;
                }
                // lastY is refreshed on every move, including skipped ones, so the next delta
                // starts from the current finger position.
                lastY = event.getY();

                // 根据拖动距离改变阻尼比例
                dragFactor = (float) (2.0 + 2 * Math.tan(Math.PI / 2
                        / getMeasuredHeight() * (pullDistance + Math.abs(pushDistance))));

                // The new offset only takes effect through onLayout, which this layout pass
                // triggers.
                requestLayout();
                // Crossing headerHeightLimit toggles INIT and RELEASE_TO_REFRESH in either direction; the
                // footer checks do the same with RELEASE_TO_LOAD.
                if (pullDistance <= headerHeightLimit && state == RELEASE_TO_REFRESH)
                    updateState(INIT);
                if (pullDistance >= headerHeightLimit && state == INIT)
                    updateState(RELEASE_TO_REFRESH);

                if (-pushDistance <= footerHeightLimit && state == RELEASE_TO_LOAD)
                    updateState(INIT);
                if (-pushDistance >= footerHeightLimit && state == INIT)
                    updateState(RELEASE_TO_LOAD);
                // 拖动超过一定距离后取消子控件的触摸事件
                if (pullDistance + Math.abs(pushDistance) > 8)
                    event.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
                // Releasing past either limit clears any flag set by dragging during a running
                // refresh or load.
                if (pullDistance > headerHeightLimit
                        || -pushDistance > footerHeightLimit
                        )
                    refreshTriggered = false;
                // Releasing in RELEASE_TO_REFRESH starts a refresh, and releasing in RELEASE_TO_LOAD starts a
                // load. The listener is optional.
                if (state == RELEASE_TO_REFRESH) {
                    // The listener is called inside this touch dispatch, after the state has
                    // already switched.
                    updateState(REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    updateState(LOADING_MORE);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(this);
                    }
                }
                // Runs on every release, whatever the state, so each gesture ends with the timer
                // ticking.
                startTimer();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The next move event is used only to resync lastY.
                touchPointer = -1;
                break;
        }

        // The child receives the event, which may have been rewritten to ACTION_CANCEL above, and
        // returning true keeps the rest of the gesture coming to this layout.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Holds at most one TimerTick; the outer layout nulls and recreates timer on detach and
     * attach, and a task kept while timer is null is rescheduled on the next attach.
     */
    public class RefreshTimer {
        private TimerTick task;
        private Handler handler;
        private Timer timer;

        public RefreshTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        /**
         * 按指定间隔定时向handler发送消息
         */
        public void schedule(long delay) {
            // Replacing any previous task means repeated schedule calls never stack up several
            // tickers.
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new TimerTick(handler);
            if (timer != null) {
                // The argument is the repeat period in milliseconds, and the first tick is
                // immediate.
                timer.schedule(task, 0, delay);
            }
        }

        /**
         * 取消定时任务
         */
        public void cancel() {
            if (task != null) {
                task.cancel();
                task = null;
                // Messages already posted but not yet handled are removed too, so no stale tick
                // arrives after cancel; this happens only when a task existed.
                handler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Runs on the Timer's background thread, so it only posts an empty message and leaves view
         * work to the handler.
         */
        class TimerTick extends TimerTask {
            private Handler handler;

            public TimerTick(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * The header and footer layouts must contain these ids, and both icons must be
     * ProgressImageView.
     */
    private void findViews() {
        headerStateText = (TextView) headerView.findViewById(R.id.state_tv);
        refreshingIcon = (ProgressImageView) headerView
                .findViewById(R.id.refreshing_icon);
        headerStateView = headerView.findViewById(R.id.state_iv);

        footerStateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
        footerLoadingIcon = (ProgressImageView) footerView.findViewById(R.id.loading_icon);
        footerStateView = footerView.findViewById(R.id.loadstate_iv);

        refreshingIcon.setVisibility(View.VISIBLE);
        refreshingIcon.stopAnimation();

        footerLoadingIcon.stopAnimation();


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!initialized) {
            // The child order is fixed: index 0 is the header, 1 the content and 2 the footer.
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            initialized = true;
            findViews();

            // The release limits are the measured heights of the first child inside the header and
            // inside the footer, so both must be ViewGroups; a 120px header child means a 120px
            // pull arms a refresh.
            headerHeightLimit = ((ViewGroup) headerView).getChildAt(0)
                    .getMeasuredHeight();
            footerHeightLimit = ((ViewGroup) footerView).getChildAt(0)
                    .getMeasuredHeight();
        }
        // 改变子控件的布局，这里直接用(pullDistance + pushDistance)作为偏移量，这样就可以不对当前状态作区分
        headerView.layout(0, (int) (pullDistance + pushDistance)
                - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(),
                (int) (pullDistance + pushDistance));

        // With a pull of 150 and a 200px header, the header spans -50 to 150 and the content
        // starts at 150; with a push of -100 the content starts at -100 and the footer starts at
        // the content height minus 100.
        contentView.layout(0, (int) (pullDistance + pushDistance),
                contentView.getMeasuredWidth(), (int) (pullDistance + pushDistance)
                        + contentView.getMeasuredHeight());

        footerView.layout(0, (int) (pullDistance + pushDistance)
                + contentView.getMeasuredHeight(), footerView.getMeasuredWidth(),
                (int) (pullDistance + pushDistance) + contentView.getMeasuredHeight()
                        + footerView.getMeasuredHeight());
    }

}
