/*
 * Wires AdviceActivity's views for ButterKnife. bind first lets the base binder fill the inherited
 * fields, then finds the submit button and the text field in source, stores them on the target,
 * and sends the button's clicks to an AdviceClickListener. unbind clears both fields after the
 * base unbind has run.
 */
package csl.game9h.com.ui.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class AdviceActivity$$ViewBinder<T extends AdviceActivity>
        extends
        SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the bound layout has no view with
        // this id, so both ids must be present.
        view = finder.findRequiredView(source, R.id.advice_btn,
                "field 'submit' and method 'advice'");
        target.submit = finder.castView(view, R.id.advice_btn,
                "field 'submit'");
        view.setOnClickListener(new AdviceClickListener(this, target));

        view = finder.findRequiredView(source, R.id.advice_et,
                "field 'advice'");
        target.advice = finder.castView(view, R.id.advice_et,
                "field 'advice'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.submit = null;
        target.advice = null;
    }
}
