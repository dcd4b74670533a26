/*
 * Binds the photography screen's tab strip and pager to PhotographyActivity's fields after the
 * base sliding-menu binding runs, and sets them back to null on unbind so the activity no longer
 * holds those views.
 */
package csl.game9h.com.feature.photography.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.TabLayout;

public class PhotographyActivity$$ViewBinder<T extends PhotographyActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Inherited views are bound first. Each lookup here throws, naming the field, if the layout
    // lacks the id.
    super.bind(finder, target, source);

    target.mTabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabLayout,
            "field 'mTabLayout'"), R.id.tabLayout, "field 'mTabLayout'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewPager,
            "field 'mViewPager'"), R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
