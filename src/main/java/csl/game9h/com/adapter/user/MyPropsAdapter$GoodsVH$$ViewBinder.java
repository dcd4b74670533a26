/*
 * Copies the name, status, dressing label, icon and background layout views of a prop row into the
 * matching MyPropsAdapter.GoodsVH fields. It finds each one by id, requires it to exist and casts
 * it to the field's type. unbind later sets all five fields to null.
 */
package csl.game9h.com.adapter.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyPropsAdapter$GoodsVH$$ViewBinder<T extends MyPropsAdapter.GoodsVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tvDressing = finder.castView((View) finder.findRequiredView(source, R.id.tvDressing, "field 'tvDressing'"), R.id.tvDressing, "field 'tvDressing'");
    target.ivProp = finder.castView((View) finder.findRequiredView(source, R.id.ivProp, "field 'ivProp'"), R.id.ivProp, "field 'ivProp'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvStatus = finder.castView((View) finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
    target.rlPropItem = finder.castView((View) finder.findRequiredView(source, R.id.rlPropItem, "field 'rlPropItem'"), R.id.rlPropItem, "field 'rlPropItem'");
  }

  @Override
  public void unbind(T target) {
    // Cleared fields must not be read by the adapter until bind runs again for this holder.
    target.tvDressing = null;
    target.ivProp = null;
    target.tvName = null;
    target.tvStatus = null;
    target.rlPropItem = null;
  }
}
