/*
 * Connects the six fields of a scorer row holder to their views in the row when ButterKnife.bind
 * runs in the ScorerListVH constructor, and clears them in unbind.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ScorerListAdapter$ScorerListVH$$ViewBinder<T extends ScorerListAdapter.ScorerListVH> implements ButterKnife.ViewBinder<T> {
    public ScorerListAdapter$ScorerListVH$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing id makes findRequiredView fail with the quoted field name, and castView then
        // checks the widget type the same way.
        target.positionTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvPosition, "field \'positionTV\'"), R.id.tvPosition, "field \'positionTV\'");
        target.playerNameTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvPlayerName, "field \'playerNameTV\'"), R.id.tvPlayerName, "field \'playerNameTV\'");
        target.clubLogoIV = (ImageView)finder.<ImageView>castView((View)finder.findRequiredView(source, R.id.ivClubLogo, "field \'clubLogoIV\'"), R.id.ivClubLogo, "field \'clubLogoIV\'");
        target.clubNameTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvClubName, "field \'clubNameTV\'"), R.id.tvClubName, "field \'clubNameTV\'");
        target.goalAssistTV = (TextView)finder.<TextView>castView((View)finder.findRequiredView(source, R.id.tvGoalAssist, "field \'goalAssistTV\'"), R.id.tvGoalAssist, "field \'goalAssistTV\'");
        // colorView is kept as a plain View, so it needs no cast; the adapter only sets its
        // background colour.
        target.colorView = (View)finder.findRequiredView(source, R.id.colorView, "field \'colorView\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all six fields lets the holder drop its view references; a field added to bind
        // needs a line here too.
        target.positionTV = null;
        target.playerNameTV = null;
        target.clubLogoIV = null;
        target.clubNameTV = null;
        target.goalAssistTV = null;
        target.colorView = null;
    }
}
