/*
 * Fills a promotion or relegation row's logo and name fields from their required ids and nulls
 * them on unbind. PromotionRelegationVH calls ButterKnife.bind in its constructor, which runs this
 * binding once for each new row.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PromotionRelegationFragment$PromotionRelegationAdapter$PromotionRelegationVH$$ViewBinder<T extends PromotionRelegationFragment.PromotionRelegationAdapter.PromotionRelegationVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivClubLogo, "field 'clubLogoIV'");
    target.clubLogoIV = finder.castView(view, R.id.ivClubLogo, "field 'clubLogoIV'");
    view = finder.findRequiredView(source, R.id.tvClubName, "field 'clubNameTV'");
    target.clubNameTV = finder.castView(view, R.id.tvClubName, "field 'clubNameTV'");
  }

  @Override public void unbind(T target) {
    target.clubLogoIV = null;
    target.clubNameTV = null;
  }
}
