/*
 * Connects each of the ten fields of a standings row holder to the view with the matching id
 * inside the row, so the adapter can set texts and the logo without its own lookups.
 * ButterKnife.bind in the LeagueTableVH constructor reaches bind, and unbind reverses every
 * assignment.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchStandingsPrepareListAdapter$LeagueTableVH$$ViewBinder<T extends MatchStandingsPrepareListAdapter.LeagueTableVH> implements ButterKnife.ViewBinder<T> {
    public MatchStandingsPrepareListAdapter$LeagueTableVH$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each line first asks the finder for the required view by id in source, failing with the
        // quoted field name when the layout lacks it, then casts it to the field's widget type,
        // failing the same way on a type mismatch.
        target.positionTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvPosition, "field \'positionTV\'"), R.id.tvPosition, "field \'positionTV\'");
        target.clubNameTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvClubName, "field \'clubNameTV\'"), R.id.tvClubName, "field \'clubNameTV\'");
        target.clubLogoIV = (ImageView)finder.<ImageView>castView((View)finder.findRequiredView(source, R.id.ivClubLogo, "field \'clubLogoIV\'"), R.id.ivClubLogo, "field \'clubLogoIV\'");
        target.roundTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvRound, "field \'roundTV\'"), R.id.tvRound, "field \'roundTV\'");
        target.winTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvWin, "field \'winTV\'"), R.id.tvWin, "field \'winTV\'");
        target.tieTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvTie, "field \'tieTV\'"), R.id.tvTie, "field \'tieTV\'");
        target.loseTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvLose, "field \'loseTV\'"), R.id.tvLose, "field \'loseTV\'");
        // One text view carries both goals scored and conceded, which the adapter writes as
        // goals/concede.
        target.goalConcedeTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvGoalConcede, "field \'goalConcedeTV\'"), R.id.tvGoalConcede, "field \'goalConcedeTV\'");
        target.goalDifferenceTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvGoalDifference, "field \'goalDifferenceTV\'"), R.id.tvGoalDifference, "field \'goalDifferenceTV\'");
        target.pointsTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvPoints, "field \'pointsTV\'"), R.id.tvPoints, "field \'pointsTV\'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all ten fields drops the holder's view references; a field added to bind needs
        // a matching line here.
        target.positionTV = null;
        target.clubNameTV = null;
        target.clubLogoIV = null;
        target.roundTV = null;
        target.winTV = null;
        target.tieTV = null;
        target.loseTV = null;
        target.goalConcedeTV = null;
        target.goalDifferenceTV = null;
        target.pointsTV = null;
    }
}
