/*
 * Binds the broadcast dialog's row container and cancel label to the target's parent and cancel
 * fields, failing in findRequiredView if either id is missing, and clears both fields on unbind.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class ChooseBroadcastDialogFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.dialog.ChooseBroadcastDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llPobBroadcast, "field 'parent'");
    target.parent = finder.castView(view, R.id.llPobBroadcast, "field 'parent'");
    view = finder.findRequiredView(source, R.id.tvPopCancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.tvPopCancel, "field 'cancel'");
  }

  @Override
  public void unbind(T target) {
    target.parent = null;
    target.cancel = null;
  }
}
