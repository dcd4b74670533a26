/*
 * Binds and clears the progress bar and list fields of CardsFragment. bind looks each id up in the
 * source and casts it to the field's class, and unbind sets both fields back to null.
 */
package csl.game9h.com.ui.fragment.historydata;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.recyclerview.MyRecyclerView;

public class CardsFragment$$ViewBinder<T extends CardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The recyclerView id must hold a MyRecyclerView or a subclass of it.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
  }
}
