/*
 * Looks up each view that a MessageFragment needs by its resource id in the given source and
 * writes it into the matching field. Unbind clears all six fields. The field name string goes with
 * each lookup so that a missing required view can be reported by name. The recyclerView field is
 * read from the nsgRecyclerView id, not from an id that matches its own name.
 */
package csl.game9h.com.ui.fragment.circle.message;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MessageFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.circle.message.MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.inputLayout = finder.castView((View) finder.findRequiredView(source, R.id.inputLayout, "field 'inputLayout'"), R.id.inputLayout, "field 'inputLayout'");
    // dummyView skips castView because its field type is plain View, so the lookup result fits as
    // it is.
    target.dummyView = (View) finder.findRequiredView(source, R.id.dummyView, "field 'dummyView'");
    target.rlInput = finder.castView((View) finder.findRequiredView(source, R.id.rlInput, "field 'rlInput'"), R.id.rlInput, "field 'rlInput'");
    target.btnPost = finder.castView((View) finder.findRequiredView(source, R.id.btnPost, "field 'btnPost'"), R.id.btnPost, "field 'btnPost'");
    target.etInput = finder.castView((View) finder.findRequiredView(source, R.id.etInput, "field 'etInput'"), R.id.etInput, "field 'etInput'");
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.nsgRecyclerView, "field 'recyclerView'"), R.id.nsgRecyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the fragment drop its references to views that no longer
    // exist.
    target.inputLayout = null;
    target.dummyView = null;
    target.rlInput = null;
    target.btnPost = null;
    target.etInput = null;
    target.recyclerView = null;
  }
}
