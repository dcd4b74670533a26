/*
 * Looks up, in the given source, the five views that CardRankFragment uses, casts each one to its
 * field's type, and sets the same five fields to null on unbind. findRequiredView fails when an id
 * is missing, so fragment_card_rank must contain all five views.
 */
package csl.game9h.com.feature.match.csl.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CardRankFragment$$ViewBinder<T extends CardRankFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // There is no base binder to call first, so every field is bound here.
    target.ptrLayout = finder.castView(finder.<View>findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'"), R.id.ptrLayout, "field 'ptrLayout'");
    target.multiStateView = finder.castView(finder.<View>findRequiredView(source, R.id.multiStateView, "field 'multiStateView'"), R.id.multiStateView, "field 'multiStateView'");
    target.recyclerView = finder.castView(finder.<View>findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.btnRetry = finder.castView(finder.<View>findRequiredView(source, R.id.btnRetry, "field 'btnRetry'"), R.id.btnRetry, "field 'btnRetry'");
    target.tvEmptyTip = finder.castView(finder.<View>findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'"), R.id.tvEmptyTip, "field 'tvEmptyTip'");
  }

  @Override
  public void unbind(T target) {
    target.ptrLayout = null;
    target.multiStateView = null;
    target.recyclerView = null;
    target.btnRetry = null;
    target.tvEmptyTip = null;
  }
}
