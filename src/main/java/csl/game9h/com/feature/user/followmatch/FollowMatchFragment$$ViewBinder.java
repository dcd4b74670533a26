/*
 * Fills the fragment's five view fields by id from its layout: the pull-to-refresh layout, the
 * state switcher, the list, the retry button and the empty-state text. unbind nulls all five.
 */
package csl.game9h.com.feature.user.followmatch;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class FollowMatchFragment$$ViewBinder<T extends FollowMatchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with an error naming the field if the id is missing from the fragment
    // layout.
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
    target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
    view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
    target.tvEmptyTip = finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
  }

  @Override
  public void unbind(T target) {
    // After this the fields are null, so view callbacks that arrive later must not touch them.
    target.ptrLayout = null;
    target.multiStateView = null;
    target.recyclerView = null;
    target.btnRetry = null;
    target.tvEmptyTip = null;
  }
}
