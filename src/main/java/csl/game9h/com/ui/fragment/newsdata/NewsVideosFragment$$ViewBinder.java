/*
 * Connects a NewsVideosFragment to its inflated layout. bind looks up the three required views by
 * id, casts them into the fragment's fields, and gives the retry button a debounced click listener
 * that calls retry(). unbind clears the three view fields so the fragment stops holding views it
 * no longer shows.
 */
package csl.game9h.com.ui.fragment.newsdata;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class NewsVideosFragment$$ViewBinder<T extends NewsVideosFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The retry button is looked up but not stored. Only its listener holds the target, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override public void unbind(T target) {
    target.multiStateView = null;
    target.ptrLayout = null;
    target.recyclerView = null;
  }
}
