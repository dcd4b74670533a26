/*
 * Butter Knife binder for the product comment screen. After the parent binder binds the base
 * activity's views, bind looks up the twelve views this activity declares and stores each in its
 * field. unbind first lets the parent clear its fields, then sets all twelve back to null.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

// Generated code from Butter Knife. Do not modify!
public class GoodsDetailCommentActivity$$ViewBinder<T extends csl.game9h.com.ui.activity.mall.GoodsDetailCommentActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {
  /**
   * The parent binder runs first so the base activity's views are bound before this class's.
   * findRequiredView fails with an error that names the field in the quoted text when the layout
   * has no view with that id. castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.llTabs, "field 'llTabs'");
    target.llTabs = finder.castView(view, R.id.llTabs, "field 'llTabs'");
    view = finder.findRequiredView(source, R.id.tvAllCount, "field 'tvAllCount'");
    target.tvAllCount = finder.castView(view, R.id.tvAllCount, "field 'tvAllCount'");
    view = finder.findRequiredView(source, R.id.llAllComment, "field 'llAllComment'");
    target.llAllComment = finder.castView(view, R.id.llAllComment, "field 'llAllComment'");
    view = finder.findRequiredView(source, R.id.tvGoodCount, "field 'tvGoodCount'");
    target.tvGoodCount = finder.castView(view, R.id.tvGoodCount, "field 'tvGoodCount'");
    view = finder.findRequiredView(source, R.id.llGoodComment, "field 'llGoodComment'");
    target.llGoodComment = finder.castView(view, R.id.llGoodComment, "field 'llGoodComment'");
    view = finder.findRequiredView(source, R.id.tvMiddleCount, "field 'tvMiddleCount'");
    target.tvMiddleCount = finder.castView(view, R.id.tvMiddleCount, "field 'tvMiddleCount'");
    view = finder.findRequiredView(source, R.id.llMiddleComment, "field 'llMiddleComment'");
    target.llMiddleComment = finder.castView(view, R.id.llMiddleComment, "field 'llMiddleComment'");
    view = finder.findRequiredView(source, R.id.tvBadCount, "field 'tvBadCount'");
    target.tvBadCount = finder.castView(view, R.id.tvBadCount, "field 'tvBadCount'");
    view = finder.findRequiredView(source, R.id.llBadComment, "field 'llBadComment'");
    target.llBadComment = finder.castView(view, R.id.llBadComment, "field 'llBadComment'");
    view = finder.findRequiredView(source, R.id.tvPictureCount, "field 'tvPictureCount'");
    target.tvPictureCount = finder.castView(view, R.id.tvPictureCount, "field 'tvPictureCount'");
    view = finder.findRequiredView(source, R.id.llPictureComment, "field 'llPictureComment'");
    target.llPictureComment = finder.castView(view, R.id.llPictureComment, "field 'llPictureComment'");
    // The quoted text uses the field name mViewPager, not the id name viewPager, so an error
    // message points at the Java field.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  /**
   * Clearing every field stops the activity from keeping these views after unbinding. The parent
   * is cleared first, the reverse of the order used in bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.llTabs = null;
    target.tvAllCount = null;
    target.llAllComment = null;
    target.tvGoodCount = null;
    target.llGoodComment = null;
    target.tvMiddleCount = null;
    target.llMiddleComment = null;
    target.tvBadCount = null;
    target.llBadComment = null;
    target.tvPictureCount = null;
    target.llPictureComment = null;
    target.mViewPager = null;
  }
}
