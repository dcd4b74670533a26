/*
 * Wires the fragment's state view, pull-to-refresh layout, list and tab bar to their views. It
 * routes clicks on the retry button to the fragment's retry method, and unbind clears the view
 * fields.
 */
package csl.game9h.com.feature.news.officialnotice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

public class OfficialNoticeFragment$$ViewBinder<T extends OfficialNoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tabGroupLayout, "field 'tabGroupLayout'");
    target.tabGroupLayout = finder.castView(view, R.id.tabGroupLayout, "field 'tabGroupLayout'");
    // The retry button is looked up only to attach its click listener and is not stored in a
    // field. The debouncing listener suppresses rapid repeated clicks before calling retry.
    view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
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
    target.tabGroupLayout = null;
  }
}
