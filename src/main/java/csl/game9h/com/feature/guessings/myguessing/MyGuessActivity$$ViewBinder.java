/*
 * Binds MyGuessActivity's tab layout and view pager after the base activity's views. It mirrors
 * that order when unbinding, so an activity inheriting from SlidingMenuActivity gets both sets of
 * fields.
 */
package csl.game9h.com.feature.guessings.myguessing;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.TabLayout;

public class MyGuessActivity$$ViewBinder<T extends csl.game9h.com.feature.guessings.myguessing.MyGuessActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  /**
   * super.bind runs first so the base activity's fields are set before this class's two fields are
   * looked up.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  /**
   * Base fields are cleared by super.unbind, then this class's two fields are nulled.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
