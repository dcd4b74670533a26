/*
 * Binds the checkout screen's payment amount label to the activity field once the base binder has
 * run, and nulls it on unbind so the activity stops holding the view.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class CheckStandActivity$$ViewBinder<T extends CheckStandActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.paymentTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPayment, "field 'paymentTV'"), R.id.tvPayment, "field 'paymentTV'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.paymentTV = null;
    }
}
