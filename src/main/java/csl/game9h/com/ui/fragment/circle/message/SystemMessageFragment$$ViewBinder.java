/*
 * Finds the required nsgRecyclerView in the source and assigns it to the recyclerView field of a
 * SystemMessageFragment. Unbind sets that field back to null.
 */
package csl.game9h.com.ui.fragment.circle.message;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class SystemMessageFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.circle.message.SystemMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.nsgRecyclerView, "field 'recyclerView'"), R.id.nsgRecyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
