/*
 * Wires the fans screen's views. After the parent binder runs, bind looks up the state container,
 * the list, the retry button and the empty tip by id in source and assigns them to the activity,
 * failing with the quoted field name if any is absent. unbind calls the parent, then sets all four
 * fields to null.
 */
package csl.game9h.com.feature.user.myfans;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class MyFansActivity$$ViewBinder<T extends csl.game9h.com.feature.user.myfans.MyFansActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
      target.multiStateView = finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
      target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btnRetry, "field 'btnRetry'");
      target.btnRetry = finder.castView(view, R.id.btnRetry, "field 'btnRetry'");
    view = finder.findRequiredView(source, R.id.tvEmptyTip, "field 'tvEmptyTip'");
      target.tvEmptyTip = finder.castView(view, R.id.tvEmptyTip, "field 'tvEmptyTip'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing these lets the activity drop its view references once the layout is gone.
    target.multiStateView = null;
    target.recyclerView = null;
    target.btnRetry = null;
    target.tvEmptyTip = null;
  }
}
