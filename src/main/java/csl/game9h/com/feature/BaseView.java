package csl.game9h.com.feature;

/**
 * A view driven by a presenter exposes its refresh state and lifecycle binding.
 */
public interface BaseView {
    void setRefreshing(boolean refreshing);
    void bindToLifecycle();
}
