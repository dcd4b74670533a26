/*
 * Binds the five views of the mall spec screen from the layout into the activity's fields, after
 * the base class binder has bound its own, and clears the same fields on unbind; bind must run
 * before the activity uses any of them.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class GoodsDetailSpecActivity$$ViewBinder<T extends GoodsDetailSpecActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is required: a missing id makes the lookup fail with the quoted field description,
    // and castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ivGoodsAvatar, "field 'ivGoodsAvatar'");
    target.ivGoodsAvatar = finder.castView(view, R.id.ivGoodsAvatar, "field 'ivGoodsAvatar'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvStock, "field 'tvStock'");
    target.tvStock = finder.castView(view, R.id.tvStock, "field 'tvStock'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tvAddToCart, "field 'mTvAddToCart'");
    target.mTvAddToCart = finder.castView(view, R.id.tvAddToCart, "field 'mTvAddToCart'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Fields are cleared after the base class unbinds, so the target keeps no references to these
    // views.
    target.ivGoodsAvatar = null;
    target.tvPrice = null;
    target.tvStock = null;
    target.mRecyclerView = null;
    target.mTvAddToCart = null;
  }
}
