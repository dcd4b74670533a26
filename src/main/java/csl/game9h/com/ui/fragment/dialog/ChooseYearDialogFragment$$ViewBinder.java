/*
 * Wires the year picker dialog. bind stores the year wheel in the fragment's yearWV field and
 * makes the confirm button call confirm(), and unbind clears that field again.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import kankan.wheel.widget.WheelView;

public class ChooseYearDialogFragment$$ViewBinder<T extends ChooseYearDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvYear, "field 'yearWV'");
    // castView checks that the found view is a WheelView and names the field in its error if it is
    // not.
    target.yearWV = finder.<WheelView>castView(view, R.id.wvYear, "field 'yearWV'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.yearWV = null;
  }
}
