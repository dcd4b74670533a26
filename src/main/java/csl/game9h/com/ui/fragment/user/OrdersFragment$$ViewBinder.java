/*
 * Looks up the view with id nsgRecyclerView in an OrdersFragment layout, stores it in recyclerView
 * on bind, and clears that field on unbind.
 */
package csl.game9h.com.ui.fragment.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class OrdersFragment$$ViewBinder<T extends OrdersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nsgRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.nsgRecyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
