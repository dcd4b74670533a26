/*
 * Butter Knife binder for the picture screen: bind stores the required pager view in viewPager
 * after the parent binder runs, and unbind clears it after the parent's fields.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

// Generated code from Butter Knife. Do not modify!
public class GoodsDetailPictureActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.mall.GoodsDetailPictureActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
  }
}
