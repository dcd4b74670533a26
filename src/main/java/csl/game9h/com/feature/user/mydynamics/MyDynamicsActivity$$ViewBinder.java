/*
 * Wires the dynamics screen's views. After the parent binder runs, bind looks up the required
 * recycler and prompt text views in source and stores them on the activity. unbind clears both
 * after the parent's own clearing, so the activity keeps no view references.
 */
package csl.game9h.com.feature.user.mydynamics;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyDynamicsActivity$$ViewBinder<T extends csl.game9h.com.feature.user.mydynamics.MyDynamicsActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.nsgRecyclerView, "field 'recyclerView'");
      target.recyclerView = finder.castView(view, R.id.nsgRecyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_promptMessage, "field 'tvPromptMessage'");
      target.tvPromptMessage = finder.castView(view, R.id.tv_promptMessage, "field 'tvPromptMessage'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.tvPromptMessage = null;
  }
}
