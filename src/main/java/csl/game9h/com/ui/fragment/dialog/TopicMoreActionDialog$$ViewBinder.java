/*
 * Wires the topic action sheet. bind stores five text views in the fragment's fields: thumb-up,
 * delete, stick-to-top, add-to-essence and report. Each of these also calls its handler when
 * tapped. The share and cancel rows get click listeners only, and unbind clears the five fields.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class TopicMoreActionDialog$$ViewBinder<T extends TopicMoreActionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the layout lacks its id, so the layout must hold all seven ids named
    // in bind.
    view = finder.findRequiredView(source, R.id.tvThumbUp, "field 'mThumbUpTV' and method 'thumbUp'");
    target.mThumbUpTV = finder.<TextView>castView(view, R.id.tvThumbUp, "field 'mThumbUpTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thumbUp();
      }
    });
    view = finder.findRequiredView(source, R.id.tvDeleteTopic, "field 'mDeleteTV' and method 'deleteTopic'");
    target.mDeleteTV = finder.<TextView>castView(view, R.id.tvDeleteTopic, "field 'mDeleteTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteTopic();
      }
    });
    // The stick-to-top row calls top(), whose name differs from the field's.
    view = finder.findRequiredView(source, R.id.tvStickToTop, "field 'mStickToTopTV' and method 'top'");
    target.mStickToTopTV = finder.<TextView>castView(view, R.id.tvStickToTop, "field 'mStickToTopTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.top();
      }
    });
    // The add-to-essence row calls highlightTopic().
    view = finder.findRequiredView(source, R.id.tvAddToEssence, "field 'mAddToEssenceTV' and method 'highlightTopic'");
    target.mAddToEssenceTV = finder.<TextView>castView(view, R.id.tvAddToEssence, "field 'mAddToEssenceTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.highlightTopic();
      }
    });
    view = finder.findRequiredView(source, R.id.tvReportTopic, "field 'reportTV' and method 'reportTopic'");
    target.reportTV = finder.<TextView>castView(view, R.id.tvReportTopic, "field 'reportTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportTopic();
      }
    });
    // Share has no field and only gets a listener.
    view = finder.findRequiredView(source, R.id.tvShareTopic, "method 'shareTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTopic();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Share and cancel have no fields, so only the five bound views are cleared.
   */
  @Override
  public void unbind(T target) {
    target.mThumbUpTV = null;
    target.mDeleteTV = null;
    target.mStickToTopTV = null;
    target.mAddToEssenceTV = null;
    target.reportTV = null;
  }
}
