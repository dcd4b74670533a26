/*
 * Wires ThemeDetailActivity's views after the parent binder has run. It looks up the state
 * container, the pull-to-refresh frame and the list by id, and casts each one into its field. It
 * also makes the retry button call reTry through a debouncing click listener. unbind clears the
 * same three fields after the parent's unbind.
 */
package csl.game9h.com.feature.photography.themedetail;

import android.view.View;

import com.cymevio.csl.R;

public class ThemeDetailActivity$$ViewBinder<T extends csl.game9h.com.feature.photography.themedetail.ThemeDetailActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the inherited sliding-menu views are bound before this
    // screen's own.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptrLayout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'reTry'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.reTry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mMultiStateView = null;
    target.mPtrLayout = null;
    target.mRecyclerView = null;
  }
}
