/*
 * Binds RefereesActivity2's view pager and tab strip by id on top of the sliding-menu binder's own
 * fields. unbind clears the inherited fields first and then these two.
 */
package csl.game9h.com.ui.activity.data;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.TabLayout;

public class RefereesActivity2$$ViewBinder<T extends RefereesActivity2> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    // The superclass binder clears the inherited fields before the two pager fields are nulled.
    super.unbind(target);

    target.viewPager = null;
    target.tabLayout = null;
  }
}
