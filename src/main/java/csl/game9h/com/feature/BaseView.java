/*
 * Contract for views driven by presenters: a refresh indicator toggle and an Rx lifecycle binding.
 */
package csl.game9h.com.feature;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface BaseView {
    void setRefreshing(boolean refreshing);
    <T> LifecycleTransformer<T> bindToLifecycle();
}
