/*
 * Connects the fragment's progress bar, list and empty-text fields to views looked up by id in the
 * bound source, and sets the fields back to null on unbind.
 */
package csl.game9h.com.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class FollowingClubsFragment$$ViewBinder<T extends FollowingClubsFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each field is found with findRequiredView and then cast to its declared type under the same
    // id. If the view is missing, the bind fails with a message naming the field.
    view = finder.findRequiredView(source, 2131558567, "field 'progressBar'");
    target.progressBar = finder.castView(view, 2131558567, "field 'progressBar'");
    view = finder.findRequiredView(source, 2131558566, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, 2131558566, "field 'recyclerView'");
    view = finder.findRequiredView(source, 2131558648, "field 'emptyView'");
    target.emptyView = finder.castView(view, 2131558648, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
