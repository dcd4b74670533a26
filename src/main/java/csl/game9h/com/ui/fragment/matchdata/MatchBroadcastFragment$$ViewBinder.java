package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import csl.game9h.com.R;

/**
 * Fields are found by id. bind has to run before any callback touches them, and after unbind
 * they are null, so late callbacks must not use them.
 */
public class MatchBroadcastFragment$$ViewBinder<T extends MatchBroadcastFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.broadcast_lv, "field 'broadcast_lv'");
    target.broadcast_lv = finder.castView(view, R.id.broadcast_lv, "field 'broadcast_lv'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.broadcast_lv = null;
    target.pullToRefreshLayout = null;
  }
}
