/*
 * Generated binding for the password screen: bind looks up the two password fields and the submit
 * button in the given source and stores them on the activity, then routes button clicks to submit.
 * unbind clears those references after the base binder's own unbind.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import com.cymevio.csl.R;

public class PasswordActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.user.PasswordActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks this view, so the
    // layout and the field must stay in step.
    view = finder.findRequiredView(source, R.id.etPassword, "field 'passwordET'");
    target.passwordET = finder.castView(view, R.id.etPassword, "field 'passwordET'");
    view = finder.findRequiredView(source, R.id.etConfirmPassword, "field 'confirmPasswordET'");
    target.confirmPasswordET = finder.castView(view, R.id.etConfirmPassword, "field 'confirmPasswordET'");
    view = finder.findRequiredView(source, 2131296347, "field 'submitBtn' and method 'submit'");
    target.submitBtn = finder.castView(view, 2131296347, "field 'submitBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.passwordET = null;
    target.confirmPasswordET = null;
    target.submitBtn = null;
  }
}
