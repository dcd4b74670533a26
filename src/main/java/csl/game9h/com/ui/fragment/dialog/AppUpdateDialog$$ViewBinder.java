/*
 * Connects an AppUpdateDialog to its layout. bind finds the title, content and negative-button
 * views by id, casts them into the dialog's fields, and attaches click listeners that call
 * negativeClick and positiveClick. The positive button only gets a listener and is never stored,
 * so unbind clears just the three stored fields.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class AppUpdateDialog$$ViewBinder<T extends AppUpdateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btnNegative, "field 'btnNegative' and method 'negativeClick'");
    target.btnNegative = finder.castView(view, R.id.btnNegative, "field 'btnNegative'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.negativeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnPositive, "method 'positiveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.positiveClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.btnNegative = null;
  }
}
