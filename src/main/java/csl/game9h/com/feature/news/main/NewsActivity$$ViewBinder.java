/*
 * Extends the sliding-menu activity binder: bind first lets the parent bind its own views, then
 * stores the view pager and tab layout by resource id, and unbind likewise clears the parent's
 * fields before nulling these two, so both levels are bound and released together.
 */
package csl.game9h.com.feature.news.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.NonSwipeableViewPager;
import csl.game9h.com.widget.TabLayout;

public class NewsActivity$$ViewBinder<T extends NewsActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.tabLayout = null;
  }
}
