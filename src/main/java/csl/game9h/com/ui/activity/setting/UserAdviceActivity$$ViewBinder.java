/*
 * Connects the feedback screen's list, message box, send button and root layout to its fields
 * after the base bindings, and nulls them on unbind. No click handler is set here, because the
 * activity subscribes to the send button itself.
 */
package csl.game9h.com.ui.activity.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class UserAdviceActivity$$ViewBinder<T extends UserAdviceActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.etMessage, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.etMessage, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    // root is cast to the field's RelativeLayout type, so a different root view type in the layout
    // fails the cast.
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.etMessage = null;
    target.btnSend = null;
    target.root = null;
  }
}
