/*
 * ButterKnife binder for VerificationActivity. bind first runs the SlidingMenuActivity binder for
 * the inherited views, then fills the six view fields and hooks three buttons to submit,
 * continueBet and goHomePage. unbind clears the parent's fields first and then the six fields; it
 * does not remove the click listeners from the views.
 */
package csl.game9h.com.feature.lottery.verification;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class VerificationActivity$$ViewBinder<T extends VerificationActivity>
        extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so the base screen's fields are set before any of this
        // class's.
        super.bind(finder, target, source);

        // findRequiredView fails, quoting the field name, when the id is missing from the layout,
        // and castView checks the view's type.
        target.mVeriCodeTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvVeriCode,
                "field 'mVeriCodeTV'"), R.id.tvVeriCode, "field 'mVeriCodeTV'");
        target.mPhoneNumberET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etPhoneNumber,
                "field 'mPhoneNumberET'"), R.id.etPhoneNumber, "field 'mPhoneNumberET'");
        target.mVeriCodeET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.etVeriCode,
                "field 'mVeriCodeET'"), R.id.etVeriCode, "field 'mVeriCodeET'");
        target.mRefreshRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlRefresh,
                "field 'mRefreshRL'"), R.id.rlRefresh, "field 'mRefreshRL'");
        target.mAnswersLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llAnswers,
                "field 'mAnswersLL'"), R.id.llAnswers, "field 'mAnswersLL'");
        target.mOrderNumberTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvOrderNumber,
                "field 'mOrderNumberTV'"), R.id.tvOrderNumber, "field 'mOrderNumberTV'");
        ((View) finder.findRequiredView(source, R.id.btnSubmit, "method 'submit'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btnContinueBet, "method 'continueBet'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueBet();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btnHomePage, "method 'goHomePage'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goHomePage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind: the parent's fields are cleared first, then this class's.
        super.unbind(target);
        target.mVeriCodeTV = null;
        target.mPhoneNumberET = null;
        target.mVeriCodeET = null;
        target.mRefreshRL = null;
        target.mAnswersLL = null;
        target.mOrderNumberTV = null;
    }
}
