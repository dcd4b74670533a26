/*
 * Wires the reply action sheet. bind stores the comment, delete and report text views in the
 * fragment's fields and makes each one call reply, delete or report when tapped. The cancel row
 * only gets a listener that calls cancel(). unbind clears the three fields.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ReplyMoreActionDialog$$ViewBinder<T extends ReplyMoreActionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the description names both in any
    // missing-view error.
    view = finder.findRequiredView(source, R.id.tvComment, "field 'mCommentTV' and method 'reply'");
    target.mCommentTV = finder.<TextView>castView(view, R.id.tvComment, "field 'mCommentTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'mDeleteTV' and method 'delete'");
    target.mDeleteTV = finder.<TextView>castView(view, R.id.tvDelete, "field 'mDeleteTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.tvReport, "field 'mReportTV' and method 'report'");
    target.mReportTV = finder.<TextView>castView(view, R.id.tvReport, "field 'mReportTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    // Cancel gets a listener only and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Nulls the view fields so the fragment keeps no views from a layout that has been torn down.
   */
  @Override
  public void unbind(T target) {
    target.mCommentTV = null;
    target.mDeleteTV = null;
    target.mReportTV = null;
  }
}
