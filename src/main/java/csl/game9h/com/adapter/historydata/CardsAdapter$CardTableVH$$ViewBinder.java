/*
 * Wires a card-table row holder to the views of its inflated row. bind looks up six required ids
 * in source, stops with an error naming the field when one is missing, and casts each view to the
 * field's declared type. unbind sets the same six fields back to null, so the holder drops its
 * view references.
 */
package csl.game9h.com.adapter.historydata;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CardsAdapter$CardTableVH$$ViewBinder<T extends CardsAdapter.CardTableVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each lookup and its cast must pass the same id, so
    // that a failure message matches the field.
    View view;
    view = finder.findRequiredView(source, R.id.tvPosition, "field 'positionTV'");
    target.positionTV = finder.castView(view, R.id.tvPosition, "field 'positionTV'");
    view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'clubLogoIV'");
    target.clubLogoIV = finder.castView(view, R.id.ivClubLogo, "field 'clubLogoIV'");
    view = finder.findRequiredView(source, R.id.tvClubName, "field 'clubNameTV'");
    target.clubNameTV = finder.castView(view, R.id.tvClubName, "field 'clubNameTV'");
    view = finder.findRequiredView(source, R.id.tvRedCard, "field 'redCardTV'");
    target.redCardTV = finder.castView(view, R.id.tvRedCard, "field 'redCardTV'");
    view = finder.findRequiredView(source, R.id.tvYellowCard, "field 'yellowCardTV'");
    target.yellowCardTV = finder.castView(view, R.id.tvYellowCard, "field 'yellowCardTV'");
    view = finder.findRequiredView(source, R.id.tvDoubleYCard, "field 'doubleYCardTV'");
    target.doubleYCardTV = finder.castView(view, R.id.tvDoubleYCard, "field 'doubleYCardTV'");
  }

  @Override public void unbind(T target) {
    target.positionTV = null;
    target.clubLogoIV = null;
    target.clubNameTV = null;
    target.redCardTV = null;
    target.yellowCardTV = null;
    target.doubleYCardTV = null;
  }
}
