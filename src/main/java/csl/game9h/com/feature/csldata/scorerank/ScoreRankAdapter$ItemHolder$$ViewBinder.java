/*
 * Fills every view field of a league table row holder from the inflated row, and clears them again
 * on unbind. Each lookup is required, so a layout missing any of these ids fails at bind time,
 * with the quoted field name in the message.
 */
package csl.game9h.com.feature.csldata.scorerank;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ScoreRankAdapter$ItemHolder$$ViewBinder<T extends ScoreRankAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.extraDivider, "field 'extraDivider'");
        // Stored as a plain View with no cast, because the field is declared as View. The other
        // fields are cast to their declared ImageView or TextView type.
        target.extraDivider = view;
        // The id colorView fills indicatorView. The id and the field have different names, so
        // renaming one side means updating the other to match.
        view = finder.findRequiredView(source, R.id.colorView, "field 'indicatorView'");
        target.indicatorView = finder.castView(view, R.id.colorView, "field 'indicatorView'");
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
        view = finder.findRequiredView(source, R.id.tvGoalConcede, "field 'goalConcedeTV'");
        target.goalConcedeTV = finder.castView(view, R.id.tvGoalConcede, "field 'goalConcedeTV'");
        // tvGoalDifference fills the row's goalDiffTV. The header binder uses a separate id, tvGD,
        // for its own field of the same name.
        view = finder.findRequiredView(source, R.id.tvGoalDifference, "field 'goalDiffTV'");
        target.goalDiffTV = finder.castView(view, R.id.tvGoalDifference, "field 'goalDiffTV'");
        view = finder.findRequiredView(source, R.id.tvPoints, "field 'pointsTV'");
        target.pointsTV = finder.castView(view, R.id.tvPoints, "field 'pointsTV'");
    }

    /**
     * Nulls all twelve fields so the holder no longer references the row's views.
     */
    @Override public void unbind(T target) {
        target.extraDivider = null;
        target.indicatorView = null;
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
