/*
 * Wires the ten views of a league-table row holder to its fields and clears them again. bind runs
 * one required lookup per field in the source view and casts each result to the field's declared
 * type. unbind sets every field back to null so the holder stops referencing the row's views. The
 * field list must stay in step with the holder's annotated fields.
 */
package csl.game9h.com.adapter.historydata;

import butterknife.ButterKnife;
import csl.game9h.com.R;

public class LeagueTableAdapter$LeagueTableVH$$ViewBinder<T extends LeagueTableAdapter.LeagueTableVH> implements ButterKnife.ViewBinder<T>{
    /**
     * Each lookup passes the field name as its description, which the finder uses when it reports
     * an id missing from the row layout. castView then casts to the field's type, so an id bound
     * to a different widget class fails during binding rather than at first use.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        //TextView field 'positionTV'
        target.positionTV = finder.castView(finder.findRequiredView(
                source, R.id.position, "field 'positionTV'"), R.id.position, "field 'positionTV'");
        //TextView field 'clubNameTV'
        target.clubNameTV = finder.castView(finder.findRequiredView(
                source, R.id.clubName, "field 'clubNameTV'"), R.id.clubName, "field 'clubNameTV'");
        //ImageView field 'clubLogoIV'
        target.clubLogoIV = finder.castView(finder.findRequiredView(
                source, R.id.clubLogo, "field 'clubLogoIV'"), R.id.clubLogo, "field 'clubLogoIV'");
        //TextView field 'roundTV'
        target.roundTV = finder.castView(finder.findRequiredView(
                source, R.id.round, "field 'roundTV'"), R.id.round, "field 'roundTV'");
        //TextView field 'winTV'
        target.winTV = finder.castView(finder.findRequiredView(
                source, R.id.win, "field 'winTV'"), R.id.win, "field 'winTV'");
        //TextView field 'tieTV'
        target.tieTV = finder.castView(finder.findRequiredView(
                source, R.id.tie, "field 'tieTV'"), R.id.tie, "field 'tieTV'");
        //TextView field 'loseTV'
        target.loseTV = finder.castView(finder.findRequiredView(
                source, R.id.lose, "field 'loseTV'"), R.id.lose, "field 'loseTV'");
        //TextView field 'goalConcedeTV'
        target.goalConcedeTV = finder.castView(finder.findRequiredView(
                source, R.id.goal_concede, "field 'goalConcedeTV'"), R.id.goal_concede, "field 'goalConcedeTV'");
        //TextView field 'goalDifferenceTV'
        target.goalDifferenceTV = finder.castView(finder.findRequiredView(
                source, R.id.goal_difference, "field 'goalDifferenceTV'"), R.id.goal_difference, "field 'goalDifferenceTV'");
        //TextView field 'pointsTV'
        target.pointsTV = finder.castView(finder.findRequiredView(
                source, R.id.points, "field 'pointsTV'"), R.id.points, "field 'pointsTV'");
    }

    /**
     * Clears the same ten fields that bind sets; a field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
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
