/*
 * ButterKnife binder for NewsDetailActivity. bind first runs the parent binder, then looks up the
 * web view, progress bar and tag container by id and assigns them to the activity's fields. A
 * missing view fails with the quoted field name. unbind mirrors bind: it calls the parent, then
 * nulls the same three fields.
 */
package csl.game9h.com.ui.activity.news;

import android.view.View;

import butterknife.ButterKnife.Finder;

import csl.game9h.com.R;
import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    // The parent binder runs first, so fields from SlidingMenuActivity are bound before this
    // activity's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.news_detail_wv, "field 'news_detail_wv'");
    target.news_detail_wv = finder.castView(view, R.id.news_detail_wv, "field 'news_detail_wv'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.news_detailtag_ll, "field 'news_detailtag_ll'");
    target.news_detailtag_ll = finder.castView(view, R.id.news_detailtag_ll, "field 'news_detailtag_ll'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.news_detail_wv = null;
    target.pb = null;
    target.news_detailtag_ll = null;
  }
}
