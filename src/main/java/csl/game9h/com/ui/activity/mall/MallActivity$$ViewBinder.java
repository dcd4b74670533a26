/*
 * Binds the pull-to-refresh container and the RecyclerView inside it to a MallActivity after the
 * parent binder has bound its own views. Unbind runs the parent first and then nulls both fields,
 * so the activity cannot reach the views after unbinding. Each lookup is required and throws when
 * the layout lacks the id.
 */
package csl.game9h.com.ui.activity.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class MallActivity$$ViewBinder<T extends MallActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ptrLayout, "field 'mPtrLayout'");
    target.mPtrLayout = finder.castView(view, R.id.ptrLayout, "field 'mPtrLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPtrLayout = null;
    target.mRecyclerView = null;
  }
}
