/*
 * Binds ProfessionalCommentFragment's views: bind finds three views and the retry button in the
 * layout and assigns them to the fragment's fields, and unbind nulls those fields again.
 */
package csl.game9h.com.feature.news.professionalcomment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class ProfessionalCommentFragment$$ViewBinder<T extends ProfessionalCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description when the id is absent, so a layout
    // lacking any of these views fails at bind time.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
    // The debouncing listener ignores clicks until a reset it posts has run, so a double tap calls
    // retry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.multiStateView = null;
    target.ptrLayout = null;
    target.recyclerView = null;
  }
}
