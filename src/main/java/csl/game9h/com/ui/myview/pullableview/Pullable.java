package csl.game9h.com.ui.myview.pullableview;

/**
 * The content of a PullToRefreshLayout tells whether it is at its top (may be pulled down) or at
 * its bottom (may be pulled up).
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
