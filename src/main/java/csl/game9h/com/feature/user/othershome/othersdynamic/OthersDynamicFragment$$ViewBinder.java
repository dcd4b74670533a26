/*
 * Fills the fragment's two view fields from the inflated layout in bind, where findRequiredView
 * fails with the quoted field name if an id is absent, and clears both in unbind so the fragment
 * holds no views once its layout is gone.
 */
package csl.game9h.com.feature.user.othershome.othersdynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class OthersDynamicFragment$$ViewBinder<T extends OthersDynamicFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
		target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
	}

	@Override public void unbind(T target) {
		target.multiStateView = null;
		target.recyclerView = null;
	}
}
