/*
 * Binds the tag row holder's name text and tag layout to their ids and nulls both on unbind. Each
 * lookup fails through the finder, naming the field, if the view is missing or its type does not
 * match.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.tagflowlayout.TagFlowLayout;

public class GoodsSpecAdapter$TopVH$$ViewBinder<T extends GoodsSpecAdapter.TopVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvSkuName = finder.castView((View) finder.findRequiredView(source, R.id.tvSkuName, "field 'tvSkuName'"), R.id.tvSkuName, "field 'tvSkuName'");
    target.tflSkuTag = finder.castView((View) finder.findRequiredView(source, R.id.tflSkuTag, "field 'tflSkuTag'"), R.id.tflSkuTag, "field 'tflSkuTag'");
  }

  @Override
  public void unbind(T target) {
    target.tvSkuName = null;
    target.tflSkuTag = null;
  }
}
