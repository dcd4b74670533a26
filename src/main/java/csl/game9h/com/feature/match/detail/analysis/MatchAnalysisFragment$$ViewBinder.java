/*
 * Binds the analysis fragment's eleven view fields from a layout root and clears them again. bind
 * looks up each id through the finder, which fails if the view is missing, then casts it to the
 * field's declared type. unbind nulls the same fields so the fragment keeps no references to views
 * once its layout is gone.
 */
package csl.game9h.com.feature.match.detail.analysis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

public class MatchAnalysisFragment$$ViewBinder<T extends csl.game9h.com.feature.match.detail.analysis.MatchAnalysisFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the root passed to ButterKnife.bind. The quoted field descriptions are used only
   * in the error raised when an id is absent or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = (MultiStateView) finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.tvHomeRank, "field 'tvHomeRank'");
    target.tvHomeRank = (TextView) finder.castView(view, R.id.tvHomeRank, "field 'tvHomeRank'");
    view = finder.findRequiredView(source, R.id.tvGuestRank, "field 'tvGuestRank'");
    target.tvGuestRank = (TextView) finder.castView(view, R.id.tvGuestRank, "field 'tvGuestRank'");
    view = finder.findRequiredView(source, R.id.tvHomeRecentMatch, "field 'tvHomeRecentMatch'");
    target.tvHomeRecentMatch = (TextView) finder.castView(view, R.id.tvHomeRecentMatch, "field 'tvHomeRecentMatch'");
    view = finder.findRequiredView(source, R.id.tvGuestRecentMatch, "field 'tvGuestRecentMatch'");
    target.tvGuestRecentMatch = (TextView) finder.castView(view, R.id.tvGuestRecentMatch, "field 'tvGuestRecentMatch'");
    // This lookup happens when the fragment's layout is bound, before any row is inflated, so it
    // resolves the fragment's own container even though each bout row layout reuses this id.
    view = finder.findRequiredView(source, R.id.llRecentBouts, "field 'llRecentBouts'");
    target.llRecentBouts = (LinearLayout) finder.castView(view, R.id.llRecentBouts, "field 'llRecentBouts'");
    view = finder.findRequiredView(source, R.id.llHomeRank, "field 'llHomeRank'");
    target.llHomeRank = (LinearLayout) finder.castView(view, R.id.llHomeRank, "field 'llHomeRank'");
    view = finder.findRequiredView(source, R.id.llGuestRank, "field 'llGuestRank'");
    target.llGuestRank = (LinearLayout) finder.castView(view, R.id.llGuestRank, "field 'llGuestRank'");
    view = finder.findRequiredView(source, R.id.llHomeRecentMatch, "field 'llHomeRecentMatch'");
    target.llHomeRecentMatch = (LinearLayout) finder.castView(view, R.id.llHomeRecentMatch, "field 'llHomeRecentMatch'");
    view = finder.findRequiredView(source, R.id.llGuestRecentMatch, "field 'llGuestRecentMatch'");
    target.llGuestRecentMatch = (LinearLayout) finder.castView(view, R.id.llGuestRecentMatch, "field 'llGuestRecentMatch'");
    view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
    target.tvEmptyTip = (TextView) finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
  }

  /**
   * Every field assigned in bind is reset here, so a field added to one method must be added to
   * the other.
   */
  @Override public void unbind(T target) {
    target.multiStateView = null;
    target.tvHomeRank = null;
    target.tvGuestRank = null;
    target.tvHomeRecentMatch = null;
    target.tvGuestRecentMatch = null;
    target.llRecentBouts = null;
    target.llHomeRank = null;
    target.llGuestRank = null;
    target.llHomeRecentMatch = null;
    target.llGuestRecentMatch = null;
    target.tvEmptyTip = null;
  }
}
