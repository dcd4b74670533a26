/*
 * Binds the four views that MyFollowsActivity reads, after the parent SlidingMenuActivity binding
 * has run, and clears them again on unbind. Each lookup is required, so a layout missing one of
 * these ids fails at bind time rather than at first use.
 */
package csl.game9h.com.feature.user.myfollow;

import android.view.View;

import com.cymevio.csl.R;

public class MyFollowsActivity$$ViewBinder<T extends csl.game9h.com.feature.user.myfollow.MyFollowsActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent bind runs first so the inherited sliding-menu fields are set before these.
    super.bind(finder, target, source);

    View view;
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
    super.unbind(target);

    target.multiStateView = null;
    target.recyclerView = null;
    target.btnRetry = null;
    target.tvEmptyTip = null;
  }
}
