/*
 * Binds the eleven views of one league table row into a RankVH and clears them again on unbind.
 * Every id is required, so an item layout lacking one of them fails at bind time with a message
 * naming the missing field. All but colorView pass through castView, which checks the found view
 * against the field's type.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class LeagueTableFragment$RankAdapter$RankVH$$ViewBinder<T extends LeagueTableFragment.RankAdapter.RankVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.colorView, "field 'colorView'");
    // colorView is declared as a plain View, so the found view is assigned directly without a
    // cast.
    target.colorView = view;
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'positionTV'");
    target.positionTV = finder.castView(view, R.id.tvPosition, "field 'positionTV'");
    view = finder.findRequiredView(source, R.id.tvClubName, "field 'clubNameTV'");
    target.clubNameTV = finder.castView(view, R.id.tvClubName, "field 'clubNameTV'");
    view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'clubLogoIV'");
    target.clubLogoIV = finder.castView(view, R.id.ivClubLogo, "field 'clubLogoIV'");
    view = finder.findRequiredView(source, R.id.tvRound, "field 'roundTV'");
    target.roundTV = finder.castView(view, R.id.tvRound, "field 'roundTV'");
    view = finder.findRequiredView(source, R.id.tvWin, "field 'winTV'");
    target.winTV = finder.castView(view, R.id.tvWin, "field 'winTV'");
    view = finder.findRequiredView(source, R.id.tvTie, "field 'tieTV'");
    target.tieTV = finder.castView(view, R.id.tvTie, "field 'tieTV'");
    view = finder.findRequiredView(source, R.id.tvLose, "field 'loseTV'");
    target.loseTV = finder.castView(view, R.id.tvLose, "field 'loseTV'");
    // The field is goalConcedeTV while the id is tvGoalConcede; the description string carries the
    // field name, and that name is what an error message reports.
    view = finder.findRequiredView(source, R.id.tvGoalConcede, "field 'goalConcedeTV'");
    target.goalConcedeTV = finder.castView(view, R.id.tvGoalConcede, "field 'goalConcedeTV'");
    view = finder.findRequiredView(source, R.id.tvGoalDifference, "field 'goalDiffTV'");
    target.goalDiffTV = finder.castView(view, R.id.tvGoalDifference, "field 'goalDiffTV'");
    view = finder.findRequiredView(source, R.id.tvPoints, "field 'pointsTV'");
    target.pointsTV = finder.castView(view, R.id.tvPoints, "field 'pointsTV'");
  }

  /**
   * Clearing all eleven references means a discarded holder no longer points at its row's views.
   */
  @Override public void unbind(T target) {
    target.colorView = null;
    target.positionTV = null;
    target.clubNameTV = null;
    target.clubLogoIV = null;
    target.roundTV = null;
    target.winTV = null;
    target.tieTV = null;
    target.loseTV = null;
    target.goalConcedeTV = null;
    target.goalDiffTV = null;
    target.pointsTV = null;
  }
}
