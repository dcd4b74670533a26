/*
 * Binds a NewYearDialog to its layout: bind stores the message text view and the OK button in the
 * target's fields and makes a tap on the button call onViewClicked through a debounced listener,
 * while unbind nulls both fields and leaves the listener on the view.
 */
package csl.game9h.com.feature.news.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class NewYearDialog$$ViewBinder<T extends NewYearDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tvMessage, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK' and method 'onViewClicked'");
    target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvMessage = null;
    target.btnOK = null;
  }
}
