/*
 * Fills the notice fragment's progress bar, list and pull-to-refresh fields with views found by id
 * in the source, and empties them on unbind.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class NewsNoticeFragment$$ViewBinder<T extends NewsNoticeFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558567, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131558567, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131558665, "field 'news_notice_lv'");
    target.news_notice_lv = finder.castView(view, 2131558665, "field 'news_notice_lv'");
    view = finder.findRequiredView(source, 2131558644, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, 2131558644, "field 'pullToRefreshLayout'");
  }

  /**
   * After this the fields are null, so any code that runs later must not use them.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.news_notice_lv = null;
    target.pullToRefreshLayout = null;
  }
}
