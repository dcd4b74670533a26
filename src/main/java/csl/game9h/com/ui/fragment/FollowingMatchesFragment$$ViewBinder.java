/*
 * Assigns the fragment's progress bar, list and empty-tip text fields from views found by id in
 * the source, and clears them again on unbind.
 */
package csl.game9h.com.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FollowingMatchesFragment$$ViewBinder<T extends FollowingMatchesFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558567, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131558567, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131558566, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131558566, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131558649, "field 'emptyTipTV'");
    target.emptyTipTV = finder.castView(view, 2131558649, "field 'emptyTipTV'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views. Any code that reads them
   * after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.emptyTipTV = null;
  }
}
