/*
 * Binds MatchStandingsFragment's three rank containers, sticky scroll view, refresh layout and
 * progress bar from the inflated view, and nulls all six on unbind.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchStandingsFragment$$ViewBinder<T extends MatchStandingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the layout must define llRank, llHomeRank, llAwayRank,
   * stickyScrollView, refresh_view and progressBar, or binding fails and names the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llRank, "field 'rankLL'");
    target.rankLL = finder.castView(view, R.id.llRank, "field 'rankLL'");
    view = finder.findRequiredView(source, R.id.llHomeRank, "field 'homeRankLL'");
    target.homeRankLL = finder.castView(view, R.id.llHomeRank, "field 'homeRankLL'");
    view = finder.findRequiredView(source, R.id.llAwayRank, "field 'awayRankLl'");
    target.awayRankLl = finder.castView(view, R.id.llAwayRank, "field 'awayRankLl'");
    view = finder.findRequiredView(source, R.id.stickyScrollView, "field 'stickyScrollView'");
    target.stickyScrollView = finder.castView(view, R.id.stickyScrollView, "field 'stickyScrollView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  /**
   * After this, stickyScrollView reads as null, and the fragment's setUserVisibleHint uses that to
   * skip scrolling and loading.
   */
  @Override public void unbind(T target) {
    target.rankLL = null;
    target.homeRankLL = null;
    target.awayRankLl = null;
    target.stickyScrollView = null;
    target.pullToRefreshLayout = null;
    target.progressBar = null;
  }
}
