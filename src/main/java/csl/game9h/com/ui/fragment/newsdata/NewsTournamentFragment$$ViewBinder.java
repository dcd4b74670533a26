/*
 * Finds three required child views by id in the source, casts each into the matching field of a
 * NewsTournamentFragment, and clears the same three fields on unbind.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

public class NewsTournamentFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.newsdata.NewsTournamentFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // Each pair finds a view and then casts it to the field's declared type; the quoted text names
    // the field in the error ButterKnife raises when the view is absent or of the wrong type.
    view = finder.findRequiredView(source, 2131558567, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131558567, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131558666, "field 'news_tournament_lv'");
    target.news_tournament_lv = finder.castView(view, 2131558666, "field 'news_tournament_lv'");
    view = finder.findRequiredView(source, 2131558644, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, 2131558644, "field 'pullToRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view tree.
    target.progressBar = null;
    target.news_tournament_lv = null;
    target.pullToRefreshLayout = null;
  }
}
