/*
 * Connects MyPropsExchangeActivity to its layout: bind finds the state container and the list by
 * id and stores them in the activity's fields. It also wires the get button through a listener
 * that drops rapid repeat clicks before calling get. unbind runs the parent binder's cleanup and
 * then clears both fields.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class MyPropsExchangeActivity$$ViewBinder<T extends MyPropsExchangeActivity>
    extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The button gets no field of its own; only its click is wired.
    view = finder.findRequiredView(source, R.id.btGet, "method 'get'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.get();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mMultiStateView = null;
    target.mRecyclerView = null;
  }
}
