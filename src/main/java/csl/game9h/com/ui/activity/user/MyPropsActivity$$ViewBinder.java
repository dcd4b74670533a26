/*
 * Binds MyPropsActivity's views on top of the sliding-menu binder. bind calls the parent first,
 * then sets the multi-state container and the recycler view, and hooks debounced clicks on the
 * retry and view-goods buttons to retry and goMall. unbind clears the parent's fields and then
 * these two.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class MyPropsActivity$$ViewBinder<T extends MyPropsActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.mMultiStateView = finder.castView(finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'"), R.id.multiStateView, "field 'mMultiStateView'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        View view;
        // The buttons are looked up only to attach listeners, so no field keeps them and unbind
        // has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = finder.findRequiredView(source, R.id.btnViewGoods, "method 'goMall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goMall();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mMultiStateView = null;
        target.mRecyclerView = null;
    }
}
