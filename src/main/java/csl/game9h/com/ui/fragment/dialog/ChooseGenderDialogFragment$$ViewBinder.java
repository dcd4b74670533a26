/*
 * Binds the gender wheel to the target's genderWV field and routes confirm button clicks through a
 * debouncing listener to target.confirm(); unbind nulls only the wheel field.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ChooseGenderDialogFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.dialog.ChooseGenderDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wvGender, "field 'genderWV'");
    target.genderWV = finder.castView(view, R.id.wvGender, "field 'genderWV'");
    // findRequiredView fails, naming "method 'confirm'", if the layout lacks the button.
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
    target.genderWV = null;
  }
}
