/*
 * Binds the progress bar, the pullable assists list and the refresh layout of a
 * MatchAssistsFragment, casting each to its field's type. unbind nulls those same three fields.
 */
package csl.game9h.com.ui.fragment.matchdata;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.myview.pullableview.PullToRefreshLayout;
import csl.game9h.com.widget.recyclerview.PullableRecyclerView;

public class MatchAssistsFragment$$ViewBinder<T extends MatchAssistsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.assists_lv, "field 'assists_lv'");
    target.assists_lv = finder.castView(view, R.id.assists_lv, "field 'assists_lv'");
    // The field is named pullToRefreshLayout but bound to id refresh_view, so the description
    // names the field rather than the id.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'pullToRefreshLayout'");
    target.pullToRefreshLayout = finder.castView(view, R.id.refresh_view, "field 'pullToRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.assists_lv = null;
    target.pullToRefreshLayout = null;
  }
}
