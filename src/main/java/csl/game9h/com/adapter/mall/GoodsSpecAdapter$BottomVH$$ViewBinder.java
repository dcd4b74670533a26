/*
 * Binds the bottom holder's selectCountLayout field to the view with the same id, failing through
 * the finder when that view is missing or of the wrong type, and clears the field on unbind.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.SelectCountLayout;

public class GoodsSpecAdapter$BottomVH$$ViewBinder<T extends GoodsSpecAdapter.BottomVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.selectCountLayout = finder.castView((View) finder.findRequiredView(source, R.id.selectCountLayout, "field 'selectCountLayout'"), R.id.selectCountLayout, "field 'selectCountLayout'");
  }

  @Override
  public void unbind(T target) {
    target.selectCountLayout = null;
  }
}
