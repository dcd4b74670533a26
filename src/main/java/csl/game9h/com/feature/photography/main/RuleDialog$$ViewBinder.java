/*
 * Connects a RuleDialog to its views: bind assigns the web view field and hooks up clicks on the
 * back view, and unbind releases the field.
 */
package csl.game9h.com.feature.photography.main;

import android.view.View;

import butterknife.ButterKnife;

import csl.game9h.com.R;

public class RuleDialog$$ViewBinder<T extends RuleDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, with the given description, when source has no view with this
        // id.
        view = finder.findRequiredView(source, 2131558532, "field 'mWebView'");
        target.mWebView = finder.castView(view, 2131558532, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(
                new BackClickListener(this, target));
    }

    @Override public void unbind(T target) {
        target.mWebView = null;
    }
}
