/*
 * Binds the pager's tab strip and ViewPager to a MatchPrepareActivity after the parent binder has
 * run, and nulls both fields on unbind. The two views must both exist in the layout, because each
 * lookup is required and throws when it finds nothing.
 */
package csl.game9h.com.ui.activity.data;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.TabLayout;

public class MatchPrepareActivity$$ViewBinder<T extends MatchPrepareActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted field name only appears in the message of the error thrown when the view is
    // missing.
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
