/*
 * Connects an ActionDialog to its inflated layout: bind looks up each required view by resource id
 * in the source, stores four view fields on the target and attaches debounced click listeners that
 * forward to the dialog's close, ok, closeResult, open and openAlert methods, while unbind clears
 * the stored fields. findRequiredView fails when an id is absent, so the dialog's layout has to
 * contain every id listed here.
 */
package csl.game9h.com.feature.news.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ActionDialog$$ViewBinder<T extends ActionDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string only labels the field or method in the error raised when the lookup
    // or cast fails.
    view = finder.findRequiredView(source, R.id.rlResult, "field 'resultLayout'");
    target.resultLayout = finder.castView(view, R.id.rlResult, "field 'resultLayout'");
    view = finder.findRequiredView(source, R.id.rlOpenAlert, "field 'openAlertLayout'");
    target.openAlertLayout = finder.castView(view, R.id.rlOpenAlert, "field 'openAlertLayout'");
    view = finder.findRequiredView(source, R.id.tvAlert, "field 'alertTV'");
    target.alertTV = finder.castView(view, R.id.tvAlert, "field 'alertTV'");
    // ivAlert is both stored and clickable, so the same looked-up view also receives the listener
    // below.
    view = finder.findRequiredView(source, R.id.ivAlert, "field 'ivAlert' and method 'openAlert'");
    target.ivAlert = finder.castView(view, R.id.ivAlert, "field 'ivAlert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openAlert();
      }
    });
    view = finder.findRequiredView(source, R.id.ivClose, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOK, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.ivCloseResult, "method 'closeResult'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeResult();
      }
    });
    view = finder.findRequiredView(source, R.id.ivOpen, "method 'open'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.open();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.resultLayout = null;
    target.openAlertLayout = null;
    target.alertTV = null;
    target.ivAlert = null;
  }
}
