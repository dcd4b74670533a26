/*
 * Finds three required child views by id in the source, casts each into the matching field of a
 * NewsVideoFragment, and clears those fields on unbind.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

public class NewsVideoFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.newsdata.NewsVideoFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // Each pair looks up a view and casts it to the field's type; the quoted text names the field
    // in the error ButterKnife raises if the view is missing or mismatched.
    view = finder.findRequiredView(source, 2131558567, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131558567, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131558667, "field 'news_video_lv'");
    target.news_video_lv = finder.castView(view, 2131558667, "field 'news_video_lv'");
    view = finder.findRequiredView(source, 2131558644, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, 2131558644, "field 'pullToRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the fragment's references to the old view tree.
    target.progressBar = null;
    target.news_video_lv = null;
    target.pullToRefreshLayout = null;
  }
}
