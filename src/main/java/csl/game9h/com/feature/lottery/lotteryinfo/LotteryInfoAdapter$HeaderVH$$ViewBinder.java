/*
 * Attaches a lottery header row's serial number, title and arrow views to the holder's fields, and
 * nulls them on unbind. Every lookup is required and fails with the quoted description if the id
 * is missing.
 */
package csl.game9h.com.feature.lottery.lotteryinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class LotteryInfoAdapter$HeaderVH$$ViewBinder<T extends LotteryInfoAdapter.HeaderVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSerialNum, "field 'tvSerialNum'");
    target.tvSerialNum = finder.castView(view, R.id.tvSerialNum, "field 'tvSerialNum'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // The layout id ivRightArrow lands in the field ivArrow, which the adapter rotates to show
    // whether the group is expanded.
    view = finder.findRequiredView(source, R.id.ivRightArrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.ivRightArrow, "field 'ivArrow'");
  }

  @Override public void unbind(T target) {
    target.tvSerialNum = null;
    target.tvTitle = null;
    target.ivArrow = null;
  }
}
