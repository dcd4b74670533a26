/*
 * Connects NewsNoticesFragment's state view, pull-to-refresh layout and recycler view to the
 * inflated layout, and routes clicks on the retry button to reTry. unbind clears the three fields
 * so the fragment no longer refers to the released views.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class NewsNoticesFragment$$ViewBinder<T extends csl.game9h.com.ui.fragment.newsdata.NewsNoticesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView throws if an id is absent, so the
    // layout must contain all four ids.
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptrLayout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'reTry'");
    // The debouncing listener ignores further clicks arriving right after one is handled, so rapid
    // taps on retry start one reload rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reTry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the button view.
    target.mMultiStateView = null;
    target.mPtrLayout = null;
    target.mRecyclerView = null;
  }
}
