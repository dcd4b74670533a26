/*
 * Copies the seven required child views of an event row into the matching ItemVH fields, each
 * looked up by id and cast to the field's type, and clears the same fields again on unbind.
 * ItemVH's constructor triggers this bind through ButterKnife.bind, so a row layout lacking any of
 * these ids fails as soon as the holder is created.
 */
package csl.game9h.com.feature.match.detail.event;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MatchEventAdapter$ItemVH$$ViewBinder<T extends csl.game9h.com.feature.match.detail.event.MatchEventAdapter.ItemVH> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the row's root view; the quoted field text only labels the error raised when a
   * lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llLeft, "field 'llLeft'");
    target.llLeft = finder.castView(view, R.id.llLeft, "field 'llLeft'");
    view = finder.findRequiredView(source, R.id.llRight, "field 'llRight'");
    target.llRight = finder.castView(view, R.id.llRight, "field 'llRight'");
    view = finder.findRequiredView(source, R.id.tvLeft, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tvLeft, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tvLTime, "field 'tvLTime'");
    target.tvLTime = finder.castView(view, R.id.tvLTime, "field 'tvLTime'");
    view = finder.findRequiredView(source, R.id.tvRTime, "field 'tvRTime'");
    target.tvRTime = finder.castView(view, R.id.tvRTime, "field 'tvRTime'");
    view = finder.findRequiredView(source, R.id.ivType, "field 'ivType'");
    target.ivType = finder.castView(view, R.id.ivType, "field 'ivType'");
  }

  @Override public void unbind(T target) {
    target.llLeft = null;
    target.llRight = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvLTime = null;
    target.tvRTime = null;
    target.ivType = null;
  }
}
