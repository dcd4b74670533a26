/*
 * Binds the Asian Champions League screen's tab strip and pager to the target after the parent
 * binder has bound the sliding-menu views. Unbind lets the parent clear its fields first, then
 * nulls these two fields.
 */
package csl.game9h.com.ui.activity.data;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class ACLActivity$$ViewBinder<T extends ACLActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field name if the layout has no such id, so
    // activity_match must define both tabLayout and match_vp.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.match_vp, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.match_vp, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.viewPager = null;
  }
}
