/*
 * Implements ButterKnife's ViewBinder for ShoppingCartAdapter.GoodsVH. bind looks up each of the
 * seven row views by resource id in source and stores the cast view in the matching holder field,
 * and unbind clears those fields. GoodsVH's constructor reaches bind through ButterKnife.bind.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ShoppingCartAdapter$GoodsVH$$ViewBinder<T extends ShoppingCartAdapter.GoodsVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cbSelect, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cbSelect, "field 'cbSelect'");
    view = finder.findRequiredView(source, R.id.ivGoods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.ivGoods, "field 'ivGoods'");
    // The id and the field name differ here: tvGoodsTitle is filled from the R.id.tvGoodsName
    // view, so renaming either must keep this pairing.
    view = finder.findRequiredView(source, R.id.tvGoodsName, "field 'tvGoodsTitle'");
    target.tvGoodsTitle = finder.castView(view, R.id.tvGoodsName, "field 'tvGoodsTitle'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvGoodsDescription, "field 'tvGoodsDescription'");
    target.tvGoodsDescription = finder.castView(view, R.id.tvGoodsDescription, "field 'tvGoodsDescription'");
    view = finder.findRequiredView(source, R.id.selectCountLayout, "field 'selectCountLayout'");
    target.selectCountLayout = finder.castView(view, R.id.selectCountLayout, "field 'selectCountLayout'");
    view = finder.findRequiredView(source, R.id.tvDisable, "field 'tvDisable'");
    target.tvDisable = finder.castView(view, R.id.tvDisable, "field 'tvDisable'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.cbSelect = null;
    target.ivGoods = null;
    target.tvGoodsTitle = null;
    target.tvPrice = null;
    target.tvGoodsDescription = null;
    target.selectCountLayout = null;
    target.tvDisable = null;
  }
}
