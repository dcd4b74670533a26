/*
 * Attaches the lottery info screen's views to its fields and clears them again. bind first lets
 * the parent binder attach the sliding menu's views, then looks up each required view by id and
 * casts it into the matching field. unbind nulls those same fields after the parent's unbind has
 * run.
 */
package csl.game9h.com.feature.lottery.lotteryinfo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.StickyScrollView;

public class LotteryInfoActivity$$ViewBinder<T extends LotteryInfoActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every id
    // used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.stickyScrollView, "field 'mStickyScrollView'");
    target.mStickyScrollView = finder.castView(view, R.id.stickyScrollView, "field 'mStickyScrollView'");
    view = finder.findRequiredView(source, R.id.btnEmpty, "field 'btnEmpty'");
    target.btnEmpty = finder.castView(view, R.id.btnEmpty, "field 'btnEmpty'");
    view = finder.findRequiredView(source, R.id.tvEmptyText, "field 'tvEmptyText'");
    target.tvEmptyText = finder.castView(view, R.id.tvEmptyText, "field 'tvEmptyText'");
    // btnRetry has no field. It only gets a debouncing listener that calls reTry and drops further
    // taps until a posted re-enable runs on the main thread.
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'reTry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reTry();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mMultiStateView = null;
    target.mRecyclerView = null;
    target.mStickyScrollView = null;
    target.btnEmpty = null;
    target.tvEmptyText = null;
  }
}
