/*
 * Binds FindPassWordActivity's two password fields and submit button on top of the base binder's
 * fields. Button clicks go through a SubmitClickListener built with this binder and the target.
 * All three lookups are required, so a layout missing any of these ids fails at bind time with the
 * quoted description. unbind nulls the three fields after the base unbind.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class FindPassWordActivity$$ViewBinder<T extends FindPassWordActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.etPassword, "field 'passwordET'");
        target.passwordET = finder.castView(view, R.id.etPassword, "field 'passwordET'");
        view = finder.findRequiredView(source, R.id.etConfirmPassword, "field 'confirmPasswordET'");
        target.confirmPasswordET = finder.castView(view, R.id.etConfirmPassword, "field 'confirmPasswordET'");
        view = finder.findRequiredView(source, R.id.btnSubmit, "field 'submitBTN' and method 'submit'");
        target.submitBTN = finder.castView(view, R.id.btnSubmit, "field 'submitBTN'");
        view.setOnClickListener(new SubmitClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.passwordET = null;
        target.confirmPasswordET = null;
        target.submitBTN = null;
    }
}
