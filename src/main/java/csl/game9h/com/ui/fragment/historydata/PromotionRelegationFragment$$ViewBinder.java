/*
 * Binds the promotion and relegation fragment's two club lists and its progress bar by required
 * id, casting each to its field's type. unbind clears all three so no views are held afterwards.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class PromotionRelegationFragment$$ViewBinder<T extends PromotionRelegationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvPromotion, "field 'promotionRV'");
    target.promotionRV = finder.castView(view, R.id.rvPromotion, "field 'promotionRV'");
    view = finder.findRequiredView(source, R.id.rvRelegation, "field 'relegationRV'");
    target.relegationRV = finder.castView(view, R.id.rvRelegation, "field 'relegationRV'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.promotionRV = null;
    target.relegationRV = null;
    target.progressBar = null;
  }
}
