/*
 * Connects a GiftDialog to its inflated layout: bind finds the result layout, the unopened-gift
 * layout and the gift text view by resource id and casts them into the target's fields, then gives
 * the close, OK, result-close and open views debounced click listeners that forward to the
 * matching dialog methods. unbind nulls only the three stored fields, and a missing id makes
 * findRequiredView fail during bind.
 */
package csl.game9h.com.feature.news.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class GiftDialog$$ViewBinder<T extends GiftDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlResult, "field 'resultLayout'");
    target.resultLayout = finder.castView(view, R.id.rlResult, "field 'resultLayout'");
    view = finder.findRequiredView(source, R.id.rlOpenGift, "field 'openGiftLayout'");
    target.openGiftLayout = finder.castView(view, R.id.rlOpenGift, "field 'openGiftLayout'");
    view = finder.findRequiredView(source, R.id.tvGift, "field 'giftTV'");
    target.giftTV = finder.castView(view, R.id.tvGift, "field 'giftTV'");
    // The four button views are looked up only to receive listeners and are not kept on the
    // target.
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
   * Listeners stay on their views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.resultLayout = null;
    target.openGiftLayout = null;
    target.giftTV = null;
  }
}
