/*
 * Binds the twelve views of the comment-detail screen to the activity's fields, and clears them
 * again. bind first lets the parent binder fill the inherited fields. Then, for each id, it looks
 * up a required view in source and casts it to the field's type. The quoted string names the
 * field, so a missing or wrongly typed view fails with an error naming it. unbind clears the
 * parent's fields, then nulls the same twelve, so the activity stops holding the views.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;

public class GoodsCommentDetailActivity$$ViewBinder<T extends GoodsCommentDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each find/cast pair uses one id for both calls, and the cast type comes from the target
    // field's declared type.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ivStar0, "field 'ivStar0'");
    target.ivStar0 = finder.castView(view, R.id.ivStar0, "field 'ivStar0'");
    view = finder.findRequiredView(source, R.id.ivStar1, "field 'ivStar1'");
    target.ivStar1 = finder.castView(view, R.id.ivStar1, "field 'ivStar1'");
    view = finder.findRequiredView(source, R.id.ivStar2, "field 'ivStar2'");
    target.ivStar2 = finder.castView(view, R.id.ivStar2, "field 'ivStar2'");
    view = finder.findRequiredView(source, R.id.ivStar3, "field 'ivStar3'");
    target.ivStar3 = finder.castView(view, R.id.ivStar3, "field 'ivStar3'");
    view = finder.findRequiredView(source, R.id.ivStar4, "field 'ivStar4'");
    target.ivStar4 = finder.castView(view, R.id.ivStar4, "field 'ivStar4'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    // The field tvSpec is filled from the view with id tvSpecification, so the description string
    // gives the field name, not the id.
    view = finder.findRequiredView(source, R.id.tvSpecification, "field 'tvSpec'");
    target.tvSpec = finder.castView(view, R.id.tvSpecification, "field 'tvSpec'");
    view = finder.findRequiredView(source, R.id.tvDealDate, "field 'tvDealDate'");
    target.tvDealDate = finder.castView(view, R.id.tvDealDate, "field 'tvDealDate'");
    view = finder.findRequiredView(source, R.id.llImageList, "field 'llImageList'");
    target.llImageList = finder.castView(view, R.id.llImageList, "field 'llImageList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Every field assigned in bind is nulled here; a field added to bind must also be cleared
    // here.
    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvTime = null;
    target.ivStar0 = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.tvContent = null;
    target.tvSpec = null;
    target.tvDealDate = null;
    target.llImageList = null;
  }
}
