/*
 * Binds the three views of the goods-detail screen (cart button, add-to-cart button, list) to the
 * activity's fields after the parent binder has bound its own. unbind clears the parent's fields
 * first, then these.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field if the layout lacks the id; castView
    // checks that the view fits the field's type.
    view = finder.findRequiredView(source, R.id.tvShoppingCart, "field 'tvShoppingCart'");
    target.tvShoppingCart = finder.castView(view, R.id.tvShoppingCart, "field 'tvShoppingCart'");
    view = finder.findRequiredView(source, R.id.tvAddToCart, "field 'tvAddToCart'");
    target.tvAddToCart = finder.castView(view, R.id.tvAddToCart, "field 'tvAddToCart'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field set in bind is nulled here.
    target.tvShoppingCart = null;
    target.tvAddToCart = null;
    target.recyclerView = null;
  }
}
