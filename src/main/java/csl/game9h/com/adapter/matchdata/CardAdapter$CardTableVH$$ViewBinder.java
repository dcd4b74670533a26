/*
 * Wires the six views of a card-table row into a CardAdapter.CardTableVH holder: bind finds each
 * id in the inflated row and casts it into the matching field, and unbind nulls every field so the
 * holder releases its views. The field names differ from the layout ids, for example positionTV is
 * read from tvPosition, so the quoted string in each call names the field, letting a missing view
 * be traced to it.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CardAdapter$CardTableVH$$ViewBinder<T extends CardAdapter.CardTableVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

    @Override
    public void unbind(T target) {
       target.positionTV = null;
       target.clubLogoIV = null;
       target.clubNameTV = null;
       target.redCardTV = null;
       target.yellowCardTV = null;
       target.doubleYCardTV = null;
    }
}
