/*
 * Wires RuleDialog's views from a layout root. It finds webView and tvTitle as required views,
 * casts them into the dialog's fields, and sends ivBack taps through a debouncing listener to
 * back(). unbind clears the two fields but leaves the click listener attached to the view.
 */
package csl.game9h.com.feature;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.widget.CslWebView;

public class RuleDialog$$ViewBinder<T extends RuleDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (CslWebView) finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTitleTV'");
    target.mTitleTV = (TextView) finder.castView(view, R.id.tvTitle, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.ivBack, "method 'back'");
    // The debouncing listener collapses rapid repeated taps, so one double tap does not run back()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mWebView = null;
    target.mTitleTV = null;
  }
}
