/*
 * Binds AttendancesFragment's progress bar and RecyclerView by id as required views, naming each
 * field in ButterKnife's error if a view is missing. unbind nulls both so that the destroyed view
 * is not retained by the fragment.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class AttendancesFragment$$ViewBinder<T extends AttendancesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
  }
}
