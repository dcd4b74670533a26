/*
 * Binds CircleActivity's views through ButterKnife. bind runs the parent class binder first, then
 * looks up the required nsgRecyclerView view and casts it into recyclerView. unbind reverses this,
 * clearing that field after the parent's unbind.
 */
package csl.game9h.com.feature.circle.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class CircleActivity$$ViewBinder<T extends CircleActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.nsgRecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.nsgRecyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
