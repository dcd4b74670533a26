/*
 * Binds the view with id frameLayout to a MatchLiveActivity's mFrameLayout field after the parent
 * binder has bound its own views, and unbind clears that field again.
 */
package csl.game9h.com.ui.activity.data;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class MatchLiveActivity$$ViewBinder<T extends MatchLiveActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the layout has no such id, and the quoted field name is used in
    // that error's message.
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.frameLayout, "field 'mFrameLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFrameLayout = null;
  }
}
