/*
 * Binds a goods row's three views by id onto a GoodsVH and clears them on unbind. The
 * tvDescription view goes to the field tvDesc.
 */
package csl.game9h.com.feature.mall.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MallAdapter$GoodsVH$$ViewBinder<T extends MallAdapter.GoodsVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    // The layout id and the field name differ, and the message names the field.
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tvDescription, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvDesc = null;
    target.tvPrice = null;
  }
}
