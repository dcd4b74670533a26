/*
 * Binds AgreementActivity's web view after the base binder has filled the inherited fields, and
 * clears it in unbind after the base unbind. If the id is missing, the lookup fails with the
 * quoted field description.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity>
        extends
        SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.webView,
                "field 'webView'");
        target.webView = finder.castView(view, R.id.webView,
                "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.webView = null;
    }
}
