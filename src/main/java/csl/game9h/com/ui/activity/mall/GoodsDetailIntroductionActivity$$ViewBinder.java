/*
 * Butter Knife binder for the product introduction screen. After the parent binder runs, bind
 * stores the pager and the tab strip into their fields, failing if either id is missing from the
 * layout. unbind clears the parent's fields first, then both of these.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

// Generated code from Butter Knife. Do not modify!
public class GoodsDetailIntroductionActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.mall.GoodsDetailIntroductionActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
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
