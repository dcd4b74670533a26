package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * Fields are found by raw id. bind has to run before any callback touches them, and after unbind
 * they are null, so late callbacks must not use them.
 */
public class MatchBroadcastFragment$$ViewBinder<T extends MatchBroadcastFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558567, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131558567, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131558657, "field 'broadcast_lv'");
    target.broadcast_lv = finder.castView(view, 2131558657, "field 'broadcast_lv'");
    view = finder.findRequiredView(source, 2131558644, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, 2131558644, "field 'pullToRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.broadcast_lv = null;
    target.pullToRefreshLayout = null;
  }
}
