/*
 * Attaches the news ad screen's views to its fields after the base screen's bindings, wires the
 * retry button to the screen's retry method, and clears those fields on unbind.
 */
package csl.game9h.com.ui.activity.news;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class NewsAdActivity$$ViewBinder<T extends NewsAdActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails with an error naming the field if the layout lacks the id, so the
    // fields are non-null once bind returns.
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
    // The progressBar field is filled from the view whose id is seekBar.
    view = finder.findRequiredView(source, R.id.seekBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.seekBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.layoutRetry, "field 'retryLayout'");
    target.retryLayout = view;
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry();
      }
    });
  }

  /**
   * Only the fields are cleared; the retry click listener stays on its view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.frameLayout = null;
    target.progressBar = null;
    target.retryLayout = null;
  }
}
