/*
 * Gives CslAlertDialog its four views by looking each one up by id in the bound layout and
 * assigning it to the matching field. The fields are cleared again on unbind.
 * CslAlertDialog.onCreateView calls bind before it reads any of these fields.
 */
package csl.game9h.com.feature.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class CslAlertDialog$$ViewBinder<T extends csl.game9h.com.feature.dialog.CslAlertDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field if an id is absent from the
   * source. castView converts each view to the field's declared type, TextView or Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.tvTitle, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'mContentTV'");
    target.mContentTV = finder.castView(view, R.id.tvMessage, "field 'mContentTV'");
    view = finder.findRequiredView(source, R.id.btnPositive, "field 'mPositiveBtn'");
    target.mPositiveBtn = finder.castView(view, R.id.btnPositive, "field 'mPositiveBtn'");
    view = finder.findRequiredView(source, R.id.btnNegative, "field 'mNegativeBtn'");
    target.mNegativeBtn = finder.castView(view, R.id.btnNegative, "field 'mNegativeBtn'");
  }

  /**
   * Nulls every bound field so the dialog stops holding the inflated views. After this, the fields
   * must not be read until the next bind.
   */
  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mContentTV = null;
    target.mPositiveBtn = null;
    target.mNegativeBtn = null;
  }
}
