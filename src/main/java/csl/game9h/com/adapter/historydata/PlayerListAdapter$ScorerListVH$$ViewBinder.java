/*
 * Wires a scorer-list row holder to the views of its inflated row. bind finds six required ids in
 * source, failing with the field name if one is absent, and casts the views to the fields' types.
 * unbind clears the same six fields.
 */
package csl.game9h.com.adapter.historydata;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PlayerListAdapter$ScorerListVH$$ViewBinder<T extends PlayerListAdapter.ScorerListVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'positionTV'");
    target.positionTV = finder.castView(view, R.id.tvPosition, "field 'positionTV'");
    view = finder.findRequiredView(source, R.id.tvPlayerName, "field 'playerNameTV'");
    target.playerNameTV = finder.castView(view, R.id.tvPlayerName, "field 'playerNameTV'");
    view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'clubLogoIV'");
    target.clubLogoIV = finder.castView(view, R.id.ivClubLogo, "field 'clubLogoIV'");
    view = finder.findRequiredView(source, R.id.tvClubName, "field 'clubNameTV'");
    target.clubNameTV = finder.castView(view, R.id.tvClubName, "field 'clubNameTV'");
    view = finder.findRequiredView(source, R.id.tvGoalAssist, "field 'goalAssistTV'");
    target.goalAssistTV = finder.castView(view, R.id.tvGoalAssist, "field 'goalAssistTV'");
    // colorView is declared as a plain View, so the found view is assigned directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.colorView, "field 'colorView'");
    target.colorView = view;
  }

  /**
   * After unbind, the holder's view fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.positionTV = null;
    target.playerNameTV = null;
    target.clubLogoIV = null;
    target.clubNameTV = null;
    target.goalAssistTV = null;
    target.colorView = null;
  }
}
