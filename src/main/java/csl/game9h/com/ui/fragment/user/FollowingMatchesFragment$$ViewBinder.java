/*
 * Connects FollowingMatchesFragment's progress bar, recycler view and empty-tip text to the
 * inflated layout. unbind nulls the same three fields so the fragment no longer holds the released
 * views.
 */
package csl.game9h.com.ui.fragment.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class FollowingMatchesFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.user.FollowingMatchesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The emptyTipTV field maps to the tvEmptyTip id; findRequiredView throws if the layout lacks
    // it.
    view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'emptyTipTV'");
    target.emptyTipTV = finder.castView(view, R.id.tvEmptyTip, "field 'emptyTipTV'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.emptyTipTV = null;
  }
}
