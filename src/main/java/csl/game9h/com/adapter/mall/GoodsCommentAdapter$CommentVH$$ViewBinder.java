/*
 * Wires a goods-comment row holder to the fifteen views of its inflated row. bind finds each
 * required id in source, failing with a message naming the field when a view is missing, and casts
 * it to the field's type. unbind sets all fifteen fields back to null. The adapter's star-rating
 * and image-list code read these fields, so each id must match a view in the row layout.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class GoodsCommentAdapter$CommentVH$$ViewBinder<T extends GoodsCommentAdapter.CommentVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The five star views are bound in order from ivStar0 to ivStar4. setStarRating fills them
    // from ivStar0 upward, so a layout that reorders these ids changes which stars light.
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
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    // llImageList is the container into whose first three children the adapter loads comment
    // images by index.
    view = finder.findRequiredView(source, R.id.llImageList, "field 'llImageList'");
    target.llImageList = finder.castView(view, R.id.llImageList, "field 'llImageList'");
    // ivFirst, ivSecond and ivThird are bound as required views, so the row layout must contain
    // them even though image loading goes through llImageList's children.
    view = finder.findRequiredView(source, R.id.ivFirst, "field 'ivFirst'");
    target.ivFirst = finder.castView(view, R.id.ivFirst, "field 'ivFirst'");
    view = finder.findRequiredView(source, R.id.ivSecond, "field 'ivSecond'");
    target.ivSecond = finder.castView(view, R.id.ivSecond, "field 'ivSecond'");
    view = finder.findRequiredView(source, R.id.ivThird, "field 'ivThird'");
    target.ivThird = finder.castView(view, R.id.ivThird, "field 'ivThird'");
    view = finder.findRequiredView(source, R.id.tvSpecification, "field 'tvSpecification'");
    target.tvSpecification = finder.castView(view, R.id.tvSpecification, "field 'tvSpecification'");
    view = finder.findRequiredView(source, R.id.tvDealDate, "field 'tvDealDate'");
    target.tvDealDate = finder.castView(view, R.id.tvDealDate, "field 'tvDealDate'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
  }

  /**
   * unbind only nulls the fields; it does not touch the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivStar0 = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.tvTime = null;
    target.tvContent = null;
    target.llImageList = null;
    target.ivFirst = null;
    target.ivSecond = null;
    target.ivThird = null;
    target.tvSpecification = null;
    target.tvDealDate = null;
    target.ivAvatar = null;
    target.tvNickName = null;
  }
}
