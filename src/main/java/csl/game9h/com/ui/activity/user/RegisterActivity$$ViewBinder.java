/*
 * Generated binding for the registration screen. bind fetches seven views and assigns them to the
 * activity's fields, then wires click handlers on the agreement text, the send-code button and the
 * next-step button. unbind nulls all seven after the base binder's unbind.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import com.cymevio.csl.R;

public class RegisterActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.user.RegisterActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup throws with the quoted description if the layout lacks the view, so IDs and
    // fields must match.
    view = finder.findRequiredView(source, R.id.tvTip, "field 'tipTV'");
    target.tipTV = finder.castView(view, R.id.tvTip, "field 'tipTV'");
    view = finder.findRequiredView(source, R.id.cbAgreement, "field 'agreementCB'");
    target.agreementCB = finder.castView(view, R.id.cbAgreement, "field 'agreementCB'");
    view = finder.findRequiredView(source, 2131297248, "field 'agreementTV' and method 'agreement'");
    target.agreementTV = finder.castView(view, 2131297248, "field 'agreementTV'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls agreement once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.agreement();
        }
      });
    view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'phoneNumberET'");
    target.phoneNumberET = finder.castView(view, R.id.etPhoneNumber, "field 'phoneNumberET'");
    view = finder.findRequiredView(source, R.id.etVerifyCode, "field 'codeET'");
    target.codeET = finder.castView(view, R.id.etVerifyCode, "field 'codeET'");
    // The activity also disables this button during its resend countdown; the listener stays
    // attached the whole time.
    view = finder.findRequiredView(source, 2131296339, "field 'sendCodeBtn' and method 'sendCode'");
    target.sendCodeBtn = finder.castView(view, 2131296339, "field 'sendCodeBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sendCode();
        }
      });
    view = finder.findRequiredView(source, 2131296332, "field 'nextStepBtn' and method 'nextStepClicked'");
    target.nextStepBtn = finder.castView(view, 2131296332, "field 'nextStepBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextStepClicked();
        }
      });
  }

  /**
   * Clearing the fields stops the activity from holding views after unbinding; any use of them
   * afterwards sees null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tipTV = null;
    target.agreementCB = null;
    target.agreementTV = null;
    target.phoneNumberET = null;
    target.codeET = null;
    target.sendCodeBtn = null;
    target.nextStepBtn = null;
  }
}
