/*
 * Connects FollowingClubsFragment's progress bar, recycler view and empty-state text to the
 * inflated layout. unbind nulls the same three fields.
 */
package csl.game9h.com.ui.fragment.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class FollowingClubsFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.user.FollowingClubsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The field is named emptyView but is bound to the tvEmpty id; a missing id makes
    // findRequiredView throw.
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.tvEmpty, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
