/*
 * Looks up the league table fragment's five views by their ids in the given source and stores each
 * in its field; unbind clears those same fields. Every lookup uses findRequiredView, so a layout
 * lacking one of these ids fails at bind time with a message naming the field. castView checks
 * that the found view fits the field's declared type.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class LeagueTableFragment$$ViewBinder<T extends LeagueTableFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stickyScrollView, "field 'stickyScrollView'");
    target.stickyScrollView = finder.castView(view, R.id.stickyScrollView, "field 'stickyScrollView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rvRank, "field 'rankRV'");
    target.rankRV = finder.castView(view, R.id.rvRank, "field 'rankRV'");
    view = finder.findRequiredView(source, R.id.rvHomeRank, "field 'homeRankRV'");
    target.homeRankRV = finder.castView(view, R.id.rvHomeRank, "field 'homeRankRV'");
    view = finder.findRequiredView(source, R.id.rvAwayRank, "field 'awayRankRV'");
    target.awayRankRV = finder.castView(view, R.id.rvAwayRank, "field 'awayRankRV'");
  }

  /**
   * Nulls every field set by bind, so the fragment holds no views once its hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.stickyScrollView = null;
    target.progressBar = null;
    target.rankRV = null;
    target.homeRankRV = null;
    target.awayRankRV = null;
  }
}
