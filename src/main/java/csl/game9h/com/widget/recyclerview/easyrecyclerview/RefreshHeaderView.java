/*
 * A pull-down header whose visible height is its layout height, starting at 0. The owner feeds
 * finger moves to onMove, calls onRelease when the finger lifts and calls refreshComplete when
 * loading ends. The state follows the height until a refresh starts, and showState rewrites the
 * text after each change.
 */
package csl.game9h.com.widget.recyclerview.easyrecyclerview;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pull-down header of an EasyRecyclerView. It is as tall as it is pulled; pulled past its
 * full height and released it stays open as REFRESHING until refreshComplete.
 */
public class RefreshHeaderView extends LinearLayout {

    public enum State {
        NORMAL, RELEASE_TO_REFRESH, REFRESHING
    }

    private final TextView stateText;
    private final int fullHeight;
    private State state = State.NORMAL;
    private Long lastRefreshTime;

    public RefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 60dp in pixels, e.g. 120 at density 2; pulling beyond it arms the refresh.
        fullHeight = (int) (60 * getResources().getDisplayMetrics().density);
        stateText = new TextView(context);
        addView(stateText);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        showState();
    }

    public State getState() {
        return state;
    }

    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        getLayoutParams().height = Math.max(0, height);
        requestLayout();
    }

    public void onMove(int delta) {
        // While the header is closed, only a downward move opens it; upward moves are ignored
        // until some height shows.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + delta);
            if (state != State.REFRESHING) {
                // With fullHeight 120, a height of 100 plus a move of 30 gives 130, so the state
                // turns RELEASE_TO_REFRESH. During a refresh the state stays REFRESHING.
                state = getVisibleHeight() > fullHeight ? State.RELEASE_TO_REFRESH : State.NORMAL;
                showState();
            }
        }
    }

    public void onRelease() {
        // Released when armed, the header snaps to full height and refreshes. Released in NORMAL,
        // it closes. During a refresh it keeps its current height.
        if (state == State.RELEASE_TO_REFRESH) {
            state = State.REFRESHING;
            setVisibleHeight(fullHeight);
        } else if (state != State.REFRESHING) {
            setVisibleHeight(0);
        }
        showState();
    }

    public void refreshComplete() {
        state = State.NORMAL;
        // The completion moment becomes the last refresh time shown on later pulls.
        lastRefreshTime = System.currentTimeMillis();
        setVisibleHeight(0);
        showState();
    }

    public void setLastRefreshTime(Long time) {
        this.lastRefreshTime = time;
        showState();
    }

    private void showState() {
        String text = state == State.REFRESHING ? "正在刷新..."
                : state == State.RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新";
        if (lastRefreshTime != null) {
            // Adds the month, day, hour and minute of the last refresh under the state text.
            text += "\n上次更新: " + DateFormat.format("MM-dd HH:mm", lastRefreshTime);
        }
        stateText.setText(text);
    }
}
