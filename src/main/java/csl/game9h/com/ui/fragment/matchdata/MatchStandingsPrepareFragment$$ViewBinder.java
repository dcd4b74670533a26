/*
 * Binds MatchStandingsPrepareFragment's progress bar, standings_prepare_lv list and refresh layout
 * from the inflated view, and nulls them on unbind.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchStandingsPrepareFragment$$ViewBinder<T extends MatchStandingsPrepareFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * All three lookups are required; a layout lacking progressBar, standings_prepare_lv or
   * refresh_view fails binding and names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.standings_prepare_lv, "field 'standings_prepare_lv'");
    target.standings_prepare_lv = finder.castView(view, R.id.standings_prepare_lv, "field 'standings_prepare_lv'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshLayout'");
  }

  /**
   * Once these are nulled, the fragment's setUserVisibleHint skips scrolling the list.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.standings_prepare_lv = null;
    target.pullToRefreshLayout = null;
  }
}
