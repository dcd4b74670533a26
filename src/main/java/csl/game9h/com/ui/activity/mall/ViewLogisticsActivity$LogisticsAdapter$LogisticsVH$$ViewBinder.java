/*
 * Binds one logistics row's event text, time text, dot image and connecting line to the holder's
 * fields, and clears them again on unbind. There is no parent binder to call.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ViewLogisticsActivity$LogisticsAdapter$LogisticsVH$$ViewBinder<T extends ViewLogisticsActivity.LogisticsAdapter.LogisticsVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvEvent, "field 'eventTV'");
    target.eventTV = finder.castView(view, R.id.tvEvent, "field 'eventTV'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'timeTV'");
    target.timeTV = finder.castView(view, R.id.tvTime, "field 'timeTV'");
    view = finder.findRequiredView(source, R.id.ivDot, "field 'dotIV'");
    target.dotIV = finder.castView(view, R.id.ivDot, "field 'dotIV'");
    // The line is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.verticalLine, "field 'verticalLine'");
    target.verticalLine = view;
  }

  @Override public void unbind(T target) {
    target.eventTV = null;
    target.timeTV = null;
    target.dotIV = null;
    target.verticalLine = null;
  }
}
