/*
 * Finds the icon, selection marker, name and background layout of an exchange row by id, casts
 * each one and stores it in the MyPropsExchangeAdapter.GoodsVH fields. Each view is required, and
 * unbind clears all four fields.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyPropsExchangeAdapter$GoodsVH$$ViewBinder<T extends MyPropsExchangeAdapter.GoodsVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.ivProp = finder.castView((View) finder.findRequiredView(source, R.id.ivProp, "field 'ivProp'"), R.id.ivProp, "field 'ivProp'");
    // MyPropsExchangeAdapter shows or hides this view depending on whether the row is the selected
    // one.
    target.ivExchangeSelect = finder.castView((View) finder.findRequiredView(source, R.id.ivExchangeSelect, "field 'ivExchangeSelect'"), R.id.ivExchangeSelect, "field 'ivExchangeSelect'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.rlPropItem = finder.castView((View) finder.findRequiredView(source, R.id.rlPropItem, "field 'rlPropItem'"), R.id.rlPropItem, "field 'rlPropItem'");
  }

  @Override
  public void unbind(T target) {
    target.ivProp = null;
    target.ivExchangeSelect = null;
    target.tvName = null;
    target.rlPropItem = null;
  }
}
