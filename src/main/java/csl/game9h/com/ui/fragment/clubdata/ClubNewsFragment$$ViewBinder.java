/*
 * Binds ClubNewsFragment's pull-to-refresh layout, news list, progress bar and "no news" text view
 * from the inflated layout. Each view is a required lookup by id, and the quoted field name
 * appears in ButterKnife's error when a view is missing. unbind nulls all four fields after the
 * view is gone, so the fragment does not keep references to the destroyed views.
 */
package csl.game9h.com.ui.fragment.clubdata;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.fragment.newsdata.NewsListLayout;
import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

public class ClubNewsFragment$$ViewBinder<T extends ClubNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookups run in field order; the first missing id stops binding.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshLayout'");
    view = finder.findRequiredView(source, R.id.club_news_lv, "field 'club_news_lv'");
    target.club_news_lv = finder.castView(view, R.id.club_news_lv, "field 'club_news_lv'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.club_nonews_tv, "field 'club_nonews_tv'");
    target.club_nonews_tv = finder.castView(view, R.id.club_nonews_tv, "field 'club_nonews_tv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing these lets the destroyed view hierarchy be garbage-collected while the fragment
    // lives on.
    target.pullToRefreshLayout = null;
    target.club_news_lv = null;
    target.progressBar = null;
    target.club_nonews_tv = null;
  }
}
