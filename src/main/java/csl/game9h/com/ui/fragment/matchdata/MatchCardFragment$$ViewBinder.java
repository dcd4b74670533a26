/*
 * Binds the progress bar, the card RecyclerView and the refresh layout of a MatchCardFragment by
 * id. unbind releases all three by setting them to null.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;

public class MatchCardFragment$$ViewBinder<T extends MatchCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.card_lv, "field 'card_lv'");
    target.card_lv = finder.castView(view, R.id.card_lv, "field 'card_lv'");
    // The description names the field pullToRefreshLayout although the id is refresh_view.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.card_lv = null;
    target.pullToRefreshLayout = null;
  }
}
