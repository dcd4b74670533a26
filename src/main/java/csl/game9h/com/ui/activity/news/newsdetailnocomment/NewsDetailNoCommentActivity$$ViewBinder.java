/*
 * ButterKnife binder for NewsDetailNoCommentActivity: after the superclass views, it binds the
 * progress bar, web view, tag container, tag flow layout and retry layout, and wires the retry
 * button to reTry; unbind clears the five fields.
 */
package csl.game9h.com.ui.activity.news.newsdetailnocomment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class NewsDetailNoCommentActivity$$ViewBinder<T extends NewsDetailNoCommentActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.llRelevantTags, "field 'tagsContainer'");
    target.tagsContainer = finder.castView(view, R.id.llRelevantTags, "field 'tagsContainer'");
    view = finder.findRequiredView(source, R.id.flRelevantTags, "field 'tagsLayout'");
    target.tagsLayout = finder.castView(view, R.id.flRelevantTags, "field 'tagsLayout'");
    view = finder.findRequiredView(source, R.id.layoutRetry, "field 'retryLayout'");
    // The retry layout is stored as a plain View, so no cast is needed.
    target.retryLayout = view;
    // The button is looked up only to attach the listener; no field holds it.
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'reTry'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables, so a quick double
    // tap calls reTry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.reTry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.progressBar = null;
    target.webView = null;
    target.tagsContainer = null;
    target.tagsLayout = null;
    target.retryLayout = null;
  }
}
