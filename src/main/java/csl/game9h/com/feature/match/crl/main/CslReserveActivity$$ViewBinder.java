/*
 * Binds the tab strip and view pager of a CslReserveActivity and clears both fields again on
 * unbind. findRequiredView fails when either id is missing from the source, and castView converts
 * each view to its field's type.
 */
package csl.game9h.com.feature.match.crl.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.feature.match.BaseMatchActivity$$ViewBinder;

public class CslReserveActivity$$ViewBinder<T extends CslReserveActivity> extends BaseMatchActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base match activity's views are bound before the two added here.
    super.bind(finder, target, source);

    target.tabLayout = finder.castView(finder.<View>findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
    target.viewPager = finder.castView(finder.<View>findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.viewPager = null;
  }
}
