/*
 * Binds the single list view of the user's dynamics screen into its activity field after the
 * parent binder's views, and clears it again in unbind.
 */
package csl.game9h.com.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.recyclerview.easyrecyclerview.EasyRecyclerView;

public class MyDynamicsActivity$$ViewBinder<T extends MyDynamicsActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rvMyDynamics, "field 'rvMyDynamics'");
    target.rvMyDynamics = finder.castView(view, R.id.rvMyDynamics, "field 'rvMyDynamics'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rvMyDynamics = null;
  }
}
