/*
 * Binds the round dialog's wheel, which uses the wvYear id, to the target's yearWV field and sends
 * confirm button clicks through a debouncing listener to target.onConfirm(); unbind nulls only the
 * wheel field.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ChooseRoundDialogFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.dialog.ChooseRoundDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvYear, "field 'yearWV'");
    target.yearWV = finder.castView(view, R.id.wvYear, "field 'yearWV'");
    // The button only gets a listener and is never stored on the target.
    view = finder.findRequiredView(source, R.id.btnConfirm, "method 'onConfirm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.yearWV = null;
  }
}
