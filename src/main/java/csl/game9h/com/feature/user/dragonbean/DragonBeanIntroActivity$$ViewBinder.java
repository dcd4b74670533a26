/*
 * Binds the FrameLayout container of DragonBeanIntroActivity after the parent binder has run, and
 * sets the field back to null on unbind.
 */
package csl.game9h.com.feature.user.dragonbean;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class DragonBeanIntroActivity$$ViewBinder<T extends DragonBeanIntroActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails instead of returning null when the layout lacks this id, so every
    // bind that succeeds leaves mFrameLayout set.
    view = (View) finder.findRequiredView(source, R.id.flWebView, "field 'mFrameLayout'");
    target.mFrameLayout = (FrameLayout) finder.castView(view, R.id.flWebView, "field 'mFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mFrameLayout = null;
  }
}
