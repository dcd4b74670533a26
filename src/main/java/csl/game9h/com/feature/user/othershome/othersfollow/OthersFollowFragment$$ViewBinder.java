/*
 * Connects the following fragment's multiStateView and recyclerView fields to their layout views
 * by id, and sets both fields back to null on unbind.
 */
package csl.game9h.com.feature.user.othershome.othersfollow;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * Binder type for OthersFollowFragment; bind runs against the inflated root and unbind releases
 * both references.
 */
public class OthersFollowFragment$$ViewBinder<T extends OthersFollowFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is absent, so the
        // layout must contain both ids.
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.multiStateView = null;
        target.recyclerView = null;
    }
}
