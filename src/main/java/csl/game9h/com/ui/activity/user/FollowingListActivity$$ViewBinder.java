/*
 * Binds FollowingListActivity's list, progress bar and empty-state text after the base binder has
 * filled its own fields, and nulls all three in unbind after the base unbind. No click listeners
 * are attached. Each view is required, so a layout missing any of these ids fails at bind time
 * with the quoted field name.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class FollowingListActivity$$ViewBinder<T extends FollowingListActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rvFollow, "field 'rvFollow'");
        target.rvFollow = finder.castView(view, R.id.rvFollow, "field 'rvFollow'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.rvFollow = null;
        target.progressBar = null;
        target.tvEmpty = null;
    }
}
