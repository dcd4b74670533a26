/*
 * Wires LoginActivity's views for ButterKnife. bind looks up the account field, the password field
 * and the root layout by id, casts them into the target's fields, and attaches click listeners to
 * the close, login, register and find-password buttons, each calling the matching target method.
 * unbind nulls only the three field references, so the click listeners stay attached to their
 * views.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so a layout missing any of these ids fails here at bind time rather than later.
        target.accountET = finder.castView(finder.findRequiredView(source, R.id.etAccount, "field 'accountET'"), R.id.etAccount, "field 'accountET'");
        target.passwordET = finder.castView(finder.findRequiredView(source, R.id.etPassword, "field 'passwordET'"), R.id.etPassword, "field 'passwordET'");
        target.root = finder.castView(finder.findRequiredView(source, R.id.llLogin, "field 'root'"), R.id.llLogin, "field 'root'");
        View view;
        view = finder.findRequiredView(source, R.id.btnClose, "method 'close'");
        // The debouncing listener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a rapid double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = finder.findRequiredView(source, R.id.btnLogin, "method 'phoneLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phoneLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.btnRegister, "method 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        view = finder.findRequiredView(source, R.id.btnFindPassword, "method 'findPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.findPassword();
            }
        });
    }

    /**
     * Clears only the fields set in bind; the buttons keep their listeners, and those listeners
     * still reference the target.
     */
    @Override
    public void unbind(T target) {
        target.accountET = null;
        target.passwordET = null;
        target.root = null;
    }
}
