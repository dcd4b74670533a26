/*
 * Wires the birthday dialog to its layout: finds the year, month and day wheels and stores them on
 * the target, and makes the confirm button call target.confirm(); unbind clears the three wheel
 * fields. findRequiredView fails with the given description if an id is absent.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ChooseBirthdayDialogFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.dialog.ChooseBirthdayDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvYear, "field 'yearWV'");
    target.yearWV = finder.castView(view, R.id.wvYear, "field 'yearWV'");
    view = finder.findRequiredView(source, R.id.wvMonth, "field 'monthWV'");
    target.monthWV = finder.castView(view, R.id.wvMonth, "field 'monthWV'");
    view = finder.findRequiredView(source, R.id.wvDay, "field 'dayWV'");
    target.dayWV = finder.castView(view, R.id.wvDay, "field 'dayWV'");
    // The debouncing listener ignores clicks until the main thread re-enables it, so a fast double
    // tap runs confirm once.
    view = finder.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.yearWV = null;
    target.monthWV = null;
    target.dayWV = null;
  }
}
