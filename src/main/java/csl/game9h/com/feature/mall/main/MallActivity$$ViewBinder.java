/*
 * Binds the mall screen's views: bind runs the parent binder first, then finds the state view,
 * pull-to-refresh layout and list by id and stores each on the target, cast to its field type.
 * unbind clears the same three fields after the parent's unbind.
 */
package csl.game9h.com.feature.mall.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class MallActivity$$ViewBinder<T extends MallActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required view that is missing fails here, with the field name in the message.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
    target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptrLayout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.multiStateView = null;
    target.ptrLayout = null;
    target.recyclerView = null;
  }
}
