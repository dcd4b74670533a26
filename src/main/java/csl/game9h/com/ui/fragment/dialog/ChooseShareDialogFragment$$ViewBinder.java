/*
 * Connects the five share rows of the share sheet to their handlers. bind looks up each row by id
 * in the inflated view and gives it a click listener that calls the matching share method on the
 * target fragment. The fragment starts this by calling ButterKnife.bind from onCreateView.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ChooseShareDialogFragment$$ViewBinder<T extends ChooseShareDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the binding
    // in that error, so the layout must hold all five row ids.
    view = finder.findRequiredView(source, R.id.llWechatFriends, "method 'shareToWeixinFriends'");
    // A debouncing listener ignores a tap that arrives before the previous click has finished, so
    // a quick double tap starts one share rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWeixinFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.llWechatTimeline, "method 'shareToWeixinTimeline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWeixinTimeline();
      }
    });
    view = finder.findRequiredView(source, R.id.llWeibo, "method 'shareToWeibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToWeibo();
      }
    });
    view = finder.findRequiredView(source, R.id.llQQ, "method 'shareToQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToQQ();
      }
    });
    view = finder.findRequiredView(source, R.id.llQzone, "method 'shareToQQZone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareToQQZone();
      }
    });
  }

  /**
   * There is nothing to clear, because only listeners are bound here and no fields.
   */
  @Override public void unbind(T target) {
  }
}
