/*
 * Binds the goods row holder's GoodsInfoLayout field to the goodsInfoLayout id inside a single row
 * view, and clears it in unbind. It has no parent binder to call first.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class OrderGoodListActivity$CartItemListAdapter$GoodsVH$$ViewBinder<T extends OrderGoodListActivity.CartItemListAdapter.GoodsVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goodsInfoLayout, "field 'goodsInfoLayout'");
    target.goodsInfoLayout = finder.castView(view, R.id.goodsInfoLayout, "field 'goodsInfoLayout'");
  }

  @Override
  public void unbind(T target) {
    target.goodsInfoLayout = null;
  }
}
