/*
 * Fills MatchScorerFragment's progressBar, scorer_lv and pullToRefreshLayout fields from the
 * inflated view tree, and clears them again on unbind.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchScorerFragment$$ViewBinder<T extends MatchScorerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing, so the layout
    // bound here must define progressBar, scorer_lv and refresh_view.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.scorer_lv, "field 'scorer_lv'");
    target.scorer_lv = finder.castView(view, R.id.scorer_lv, "field 'scorer_lv'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshLayout'");
  }

  /**
   * After this, the fragment's null checks on progressBar and scorer_lv see the views as gone.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.scorer_lv = null;
    target.pullToRefreshLayout = null;
  }
}
