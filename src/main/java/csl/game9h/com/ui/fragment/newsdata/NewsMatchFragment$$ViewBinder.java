/*
 * Binds NewsMatchFragment to its layout: bind finds the state view, recycler view and
 * pull-to-refresh layout by id, casts each into the matching fragment field, and sends taps on the
 * retry button to reTry through a debounced listener. unbind nulls the three view fields; the
 * retry listener stays on its view.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class NewsMatchFragment$$ViewBinder<T extends NewsMatchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptrLayout, "field 'mPtrLayout'");
    // The retry button has no field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'reTry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reTry();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMultiStateView = null;
    target.mRecyclerView = null;
    target.mPtrLayout = null;
  }
}
