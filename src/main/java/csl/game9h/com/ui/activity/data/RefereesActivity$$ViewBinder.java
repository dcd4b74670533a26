/*
 * Binds RefereesActivity's progress bar and list view by id, after the sliding-menu binder has
 * bound the inherited fields. unbind clears the inherited fields first and then these two.
 */
package csl.game9h.com.ui.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class RefereesActivity$$ViewBinder<T extends RefereesActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binder runs first, so inherited views such as the menu are set before the
    // activity's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.seekBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.progressBar = null;
    target.recyclerView = null;
  }
}
