/*
 * Wires the twelve views of one schedule row to its MatchVH holder. bind finds each required view
 * by id in source, casts it where needed and stores it on the holder, and unbind nulls the same
 * twelve fields. No listeners are attached here; the adapter sets them again on every bind.
 */
package csl.game9h.com.feature.match.csl.matchchedules;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchSchedulesAdapter$MatchVH$$ViewBinder<T extends csl.game9h.com.feature.match.csl.matchchedules.MatchSchedulesAdapter.MatchVH> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes the lookup throw, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.tvHeader, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.tvHeader, "field 'tvHeader'");
    view = finder.findRequiredView(source, R.id.divideLine, "field 'divideLine'");
    // divideLine is declared as a plain View, so the found view is stored without a cast.
    target.divideLine = view;
    view = finder.findRequiredView(source, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    target.ivHomeLogo = finder.castView(view, R.id.ivHomeLogo, "field 'ivHomeLogo'");
    view = finder.findRequiredView(source, R.id.tvHomeName, "field 'tvHomeName'");
    target.tvHomeName = finder.castView(view, R.id.tvHomeName, "field 'tvHomeName'");
    view = finder.findRequiredView(source, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    target.ivGuestLogo = finder.castView(view, R.id.ivGuestLogo, "field 'ivGuestLogo'");
    view = finder.findRequiredView(source, R.id.tvGuestName, "field 'tvGuestName'");
    target.tvGuestName = finder.castView(view, R.id.tvGuestName, "field 'tvGuestName'");
    view = finder.findRequiredView(source, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    target.tvMatchStatus = finder.castView(view, R.id.tvMatchStatus, "field 'tvMatchStatus'");
    view = finder.findRequiredView(source, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    target.tvBottomInfo = finder.castView(view, R.id.tvBottomInfo, "field 'tvBottomInfo'");
    view = finder.findRequiredView(source, R.id.llScore, "field 'llScore'");
    // llScore has to be a LinearLayout in the row layout, or the cast fails here.
    target.llScore = finder.castView(view, R.id.llScore, "field 'llScore'");
    view = finder.findRequiredView(source, R.id.tvHomeScore, "field 'tvHomeScore'");
    target.tvHomeScore = finder.castView(view, R.id.tvHomeScore, "field 'tvHomeScore'");
    view = finder.findRequiredView(source, R.id.tvGuestScore, "field 'tvGuestScore'");
    target.tvGuestScore = finder.castView(view, R.id.tvGuestScore, "field 'tvGuestScore'");
    view = finder.findRequiredView(source, R.id.ivFollowStar, "field 'ivFollowStar'");
    target.ivFollowStar = finder.castView(view, R.id.ivFollowStar, "field 'ivFollowStar'");
  }

  @Override
  public void unbind(T target) {
    // The cleared fields mirror the assignments in bind one for one, so adding a field means
    // changing both methods.
    target.tvHeader = null;
    target.divideLine = null;
    target.ivHomeLogo = null;
    target.tvHomeName = null;
    target.ivGuestLogo = null;
    target.tvGuestName = null;
    target.tvMatchStatus = null;
    target.tvBottomInfo = null;
    target.llScore = null;
    target.tvHomeScore = null;
    target.tvGuestScore = null;
    target.ivFollowStar = null;
  }
}
