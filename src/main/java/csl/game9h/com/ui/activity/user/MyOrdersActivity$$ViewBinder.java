/*
 * Extends the sliding-menu binder. bind runs the parent's bindings first and then sets the tab
 * layout and view pager of MyOrdersActivity; unbind clears the parent's fields first and then
 * nulls these two.
 */
package csl.game9h.com.ui.activity.user;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class MyOrdersActivity$$ViewBinder<T extends MyOrdersActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.tabLayout = null;
        target.viewPager = null;
    }
}
